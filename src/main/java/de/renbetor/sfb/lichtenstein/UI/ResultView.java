package de.renbetor.sfb.lichtenstein.UI;

import de.renbetor.sfb.lichtenstein.formulas.Formula;
import de.renbetor.sfb.lichtenstein.main.MonaSearch;
import de.renbetor.sfb.lichtenstein.main.PreferenceKeys;
import de.renbetor.sfb.lichtenstein.treebanks.Sentence;
import de.renbetor.sfb.lichtenstein.treebanks.TreebankConverter;
import de.renbetor.sfb.lichtenstein.visualization.VisualizationView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Shows a list of all trees fulfilling a search query. One can save the results
 * or visualize selected trees.
 * 
 */
public final class ResultView {

	private final String treeBank;
	private final Formula query;
	private final List<Sentence> results;
	private final JFrame frame;
	private JList resultList;

	/**
	 * Creates a new GUI representation of the list of sentences, given the
	 * query that was used to find it and the treebank that contains the
	 * sentences.
	 * 
	 * @param results
	 *            The sentences.
	 * @param query
	 *            The query which should get the given result set.
	 * @param treebank
	 *            The name of the corresponding treebank (used for effective
	 *            search).
	 * @param quitAction
	 *            The action that should be used to deal with a Close event in
	 *            case there is only one main window left.
	 */
	public ResultView(List<Sentence> results, Formula query, String treebank,
			Action quitAction) {
	        this.results = results;
	        this.query = query;
	        this.treeBank = treebank;
	        this.frame = new JFrame(
			"Results for " + getQuery() + " in \u201c" + treebank
					+ "\u201d");

                // The actions look up the result list only when triggered, so they can be built
                // before initMainField creates it.
                Action saveAction = createSaveAction(getFrame());
                Action closeAction = createCloseAction(getFrame());
                Action visualizeAction = createVisualizeAction(getFrame());

                createMenuBar(getFrame(), saveAction, closeAction,
                                quitAction);
                initMainField(getFrame(), visualizeAction);
                initButtons(getFrame(), saveAction, visualizeAction);
                initDimensions(getFrame());
                initClose(getFrame());
                // The frame is shown only after size, position and close handling are set, so it
                // never appears at a default place first.
                getFrame().setVisible(true);
	}

	/**
	 * Get the treebank that was searched.
	 * 
	 * @return Name of the treebank.
	 */
	private String getTreebank() {
		return treeBank;
	}

	/**
	 * The query that was used to obtain the results.
	 * 
	 * @return The query.
	 */
	private Formula getQuery() {
		return query;
	}

	/**
	 * The set of results.
	 * 
	 * @return The results.
	 */
	private List<Sentence> getResults() {
		return results;
	}

	/**
	 * The main frame of this view.
	 * 
	 * @return The only frame that shows the query results.
	 */
	private JFrame getFrame() {
		return frame;
	}

	/**
	 * The list widget showing the single search results.
	 * 
	 * @return List view.
	 */
	private JList getResultsList() {
		return resultList;
	}

	/**
	 * Returns the preferences of user for the Search UI.
	 * 
	 * @return Search UI preferences.
	 */
	private Preferences getUserPrefs() {
		return PreferenceKeys.userPrefs;
	}

	/**
	 * Create an action object suitable for triggering a visualization of the
	 * sentence selected by the user.
	 * 
	 * @param frame
	 *            The main window of the (only) result view.
	 * @return Action object for use in menu entries or buttons.
	 */
	private Action createVisualizeAction(final JFrame frame) {
		Action visualizeAction = new AbstractAction() {

			private static final long serialVersionUID = -1161978454582806604L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				// Visualization needs exactly one selected sentence. Zero or several selections
				// only produce an error dialog.
				if (getResultsList()
						.getSelectedIndices().length != 1) {
					JOptionPane
							.showMessageDialog(getResultsList(),
									"Please select exactly one formula.",
									"Selection error",
									JOptionPane.ERROR_MESSAGE);
				} else {
					String treeid = ((Sentence) ResultView.this
							.getResultsList().getSelectedValue()).getId();
					// Example: with treebank "tb", this is the file "tb.jung" inside the corpora
					// directory.
					String resultsFileName = MonaSearch.getCorporaDirectory()
							.getPath()
							+ File.separator
							+ getTreebank()
							+ "."
							+ TreebankConverter.VISU_FILE_ENDING;
					try {
						new VisualizationView(resultsFileName, treeid);
					} catch (FileNotFoundException e) {
						ResultView.this
								.handleException(
										e,
										"The file containing visualization "
												+ "information does not seem to be there.\n"
												+ "Clear your corpora cache and preprocess the tree "
												+ "bank again.",
										"Tree bank error");
					} catch (IOException e) {
						ResultView.this
								.handleException(
										e,
										"Something went wrong getting "
												+ "information from the tree bank.",
										"Tree bank problem");
					} catch (ClassNotFoundException e) {
						ResultView.this
								.handleException(
										e,
										"Your preprocessed tree bank seems to be from an "
												+ "earlier version.\n"
												+ "Clear your corpora cache and preprocess the tree "
												+ "bank again.", "Tree bank error");
					}
				}
			}
		};
		// Accelerators use the platform's menu shortcut modifier, which is Ctrl on most systems
		// and Command on macOS.
		visualizeAction.putValue(AbstractAction.NAME, "Visualize");
		// Ctrl-v
		visualizeAction.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke
				.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit()
						.getMenuShortcutKeyMask()));
		visualizeAction.putValue(AbstractAction.MNEMONIC_KEY, KeyEvent.VK_V);
		return visualizeAction;
	}

	/**
	 * Create an action object suitable for triggering a storage of the result
	 * to some named file.
	 * 
	 * @param frame
	 *            The main window of the (only) user interface for this program.
	 * @return Action object for use in menu entries or buttons.
	 */
	private Action createSaveAction(final JFrame frame) {
		Action saveAction = new AbstractAction() {

			private static final long serialVersionUID = 2063189540970192147L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				// This falls back to the query text when no location has been stored yet. The
				// stored value is the absolute path of the last saved file, so the next dialog
				// starts there.
				String previousDir = getUserPrefs().get(
						PreferenceKeys.resultsDirPrefKey,
						getQuery().toString());
				JFileChooser chooser = new JFileChooser(previousDir);
				// The query text is proposed as the file name.
				chooser.setSelectedFile(new File(getQuery()
						.toString()));
				int approval = chooser.showSaveDialog(frame);
				File selectedFile = chooser.getSelectedFile();
				// Cancelling or closing the dialog leaves both the preferences and the disk
				// untouched.
				if (approval != JFileChooser.APPROVE_OPTION || selectedFile == null)
					return;
				getUserPrefs().put(
						PreferenceKeys.resultsDirPrefKey,
						selectedFile.getAbsolutePath());
				try {
					PrintWriter resultsF = new PrintWriter(new BufferedWriter(
							new FileWriter(selectedFile)));
					// Each sentence is written on its own line using its toString.
					for (int i = 0; i < getResults().size(); i++) {
						resultsF.println(getResults().get(i));
					}
					resultsF.close();
					// The writer keeps its own errors, so they are asked for once it is closed.
					if (resultsF.checkError()) {
						throw new IOException("Could not write to file: " + selectedFile);
					}
				} catch (IOException e) {
					handleException(e,
							"Could not write to file: " + selectedFile,
							"Problem writing file");
				}
			}
		};
		saveAction.putValue(AbstractAction.NAME, "Save");
		// Ctrl-s
		saveAction.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke
				.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit()
						.getMenuShortcutKeyMask()));
		saveAction.putValue(AbstractAction.MNEMONIC_KEY, KeyEvent.VK_S);
		return saveAction;
	}

	/**
	 * Create an action object suitable for triggering a closure of the current
	 * view.
	 * 
	 * @param frame
	 *            The main window of this view.
	 * @return Action object for use in menu entries or buttons.
	 */
	private Action createCloseAction(final JFrame frame) {
		Action closeAction = new AbstractAction() {

			private static final long serialVersionUID = -852169773472110061L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				// Disposing fires windowClosed, so closing through this action also stores the
				// window geometry.
				frame.dispose();
			}
		};
		// Menu shortcut plus W closes only this result window. Quitting the program is left to the
		// quitAction passed in.
		closeAction.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke
				.getKeyStroke(KeyEvent.VK_W, Toolkit.getDefaultToolkit()
						.getMenuShortcutKeyMask()));
		closeAction.putValue(AbstractAction.NAME, "Close");
		closeAction.putValue(AbstractAction.MNEMONIC_KEY, KeyEvent.VK_C);
		return closeAction;
	}

	/**
	 * Add the menu items for the result view window, given the search window to
	 * attach them to, the actions used for those menu items, and an additional
	 * action for the case of the last window to be closed.
	 * 
	 * @param frame
	 *            The search window to which the menu items should be attached.
	 * @param saveAction
	 *            The action that is triggered by the menu item for saving
	 *            results.
	 * @param closeAction
	 *            The action that is triggered by the menu item for closing the
	 *            current result view.
	 * @param quitAction
	 *            The action that should be triggered if the user wants to close
	 *            the last search window.
	 */
	private void createMenuBar(final JFrame frame, Action saveAction,
			Action closeAction, Action quitAction) {

                JMenuBar mb = new JMenuBar();
                frame.setJMenuBar(mb);

                JMenu fileMenu = new JMenu("File");
                fileMenu.setMnemonic(KeyEvent.VK_F);
                mb.add(fileMenu);
                JMenuItem saveItem = new JMenuItem(saveAction);
                fileMenu.add(saveItem);
                fileMenu.addSeparator();
                JMenuItem closeItem = new JMenuItem(closeAction);
                fileMenu.add(closeItem);
                JMenuItem quitItem = new JMenuItem(quitAction);
                fileMenu.add(quitItem);
	}

	/**
	 * Initialize the main body of the results view to be the results list.
	 * 
	 * @param frame
	 * @param visualizeAction
	 */
	private void initMainField(final JFrame frame, final Action visualizeAction) {

		// //////////////////////////////////
		// / Introduce the list view
		// //////////////////////////////////
		resultList = new JList(new AbstractListModel() {
			private static final long serialVersionUID = -5536490299676863112L;

			@Override
			public int getSize() {
				// The model reads the results list directly and never fires change events, so
				// later changes to that list are not announced to the widget.
				return getResults().size();
			}

			@Override
			public Object getElementAt(int i) {
				return getResults().get(i);
			}
		});
		resultList.setName("The results of your query.");
		resultList
				.setToolTipText("Each row is the identifier for a tree in the " +
						"treebank satisfying your query.");
		JScrollPane listScroll = new JScrollPane(resultList);
		// Ten visible rows set the preferred height of the scroll pane.
		resultList.setVisibleRowCount(10);
		resultList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A left double click runs the same action as the button, including its
				// single-selection check.
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
					visualizeAction.actionPerformed(new ActionEvent(this,
							ActionEvent.ACTION_PERFORMED, "double click"));
				}
			}
		});
		// Added without a constraint, the scroll pane fills the center of the frame's BorderLayout
		// content pane, and the buttons go below it.
		frame.getContentPane().add(listScroll);
	}

	/**
	 * Adds the buttons for saving and visualizing the selected sentences.
	 * 
	 * @param frame
	 * @param saveAction
	 * @param visualizeAction
	 */
	private void initButtons(final JFrame frame, final Action saveAction,
			final Action visualizeAction) {
		JPanel sp = new JPanel();
		// Button for saving the results.
                JButton saveButton = new JButton("Save");
                saveButton.setToolTipText("Save the results to a text file.");
                saveButton.addActionListener(saveAction);
                fancyButton(saveButton);
                sp.add(saveButton);
		// Button for visualization of a single tree.
                JButton visualizeButton = new JButton("Show tree");
                visualizeButton.setToolTipText("Display a graphical representation " +
                                "of the selected sentence.");
                visualizeButton.addActionListener(visualizeAction);
                fancyButton(visualizeButton);
                sp.add(visualizeButton);
		frame.getContentPane().add(sp, BorderLayout.SOUTH);
	}

	/**
	 * Make the given button an individual experience: it's blue if the mouse is
	 * over it.
	 * 
	 * @param button
	 */
	private void fancyButton(final JButton button) {
		button.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseEntered(MouseEvent e) {
				button.setForeground(Color.blue);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				button.setForeground(Color.black);
			}
		});
	}

	/**
	 * Ensure that the frame of the given window is placed and resized in a way
	 * similar to how the user has done.
	 * 
	 * @param frame
	 */
	private void initDimensions(JFrame frame) {
		// Size and size related things
		int width = getUserPrefs().getInt(PreferenceKeys.resultWidthPrefKey,
				500);
		int height = getUserPrefs().getInt(
				PreferenceKeys.resultHeightPrefKey, 300);
		// Defaults of 500 by 300 apply until a result window has been closed once.
		frame.setSize(width, height);
		// Position and position related things
		int xPos = getUserPrefs().getInt(PreferenceKeys.resultXPrefKey, 0);
		int yPos = getUserPrefs().getInt(PreferenceKeys.resultYPrefKey, 0);
		// A stored position of (0, 0) counts as none, so the window is centered on screen. A
		// window closed exactly at the top-left corner is therefore also centered next time.
		if (xPos == 0 && yPos == 0) {
			frame.setLocationRelativeTo(null);
		} else {
			frame.setLocation(xPos, yPos);
		}
	}

	/**
	 * Dispose this window when it is closed and remember its size and
	 * position.
	 * 
	 * @param frame
	 *            The window to be closed.
	 */
	private void initClose(JFrame frame) {
		// DISPOSE_ON_CLOSE makes windowClosed fire, which stores the geometry. It releases only
		// this window.
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosed(WindowEvent evt) {
				// All result windows share these keys, so the last one closed decides the size and
				// position of the next one opened.
				getUserPrefs().putInt(
						PreferenceKeys.resultWidthPrefKey, frame.getWidth());
				getUserPrefs().putInt(
						PreferenceKeys.resultHeightPrefKey, frame.getHeight());
				getUserPrefs().putInt(
						PreferenceKeys.resultXPrefKey, frame.getX());
				getUserPrefs().putInt(
						PreferenceKeys.resultYPrefKey, frame.getY());
			}
		});
	}

	/**
	 * Deliver a simple error feedback to the user concerning an exception that
	 * has occurred.
	 * 
	 * @param exc
	 * @param message
	 * @param title
	 */
	private void handleException(final Throwable exc, final String message,
			final String title) {
		// The dialog is queued on the event dispatch thread and appears after the current handler
		// returns. Logging and the stack trace happen in the same deferred step.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JOptionPane.showMessageDialog(getFrame(),
						message, title, JOptionPane.ERROR_MESSAGE);
				UIBuilder.getLogger().log(Level.SEVERE, message, exc);
				exc.printStackTrace();
			}
		});
	}
}
