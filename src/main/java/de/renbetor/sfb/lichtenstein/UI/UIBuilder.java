/*
 * Builds and runs the main MonaSearch window, where the user assembles logic formulas in a list,
 * keeps them in serialized files and runs a selected one as a query against a treebank. The
 * constructor wires everything in a fixed order: look and feel, base directory and file logging,
 * then the actions, the frame, the menus, the list and the treebank and submit controls; show then
 * makes the frame visible. Menu commands read the list selection and insert new formulas at the
 * top. Every change to the list model marks the formulas unsaved, and only a successful save or
 * open clears that mark. Queries run on SwingWorker threads, and their results are cached per
 * formula until another treebank is chosen.
 */
package de.renbetor.sfb.lichtenstein.UI;

import de.renbetor.sfb.lichtenstein.binarytrees.Query;
import de.renbetor.sfb.lichtenstein.exceptions.FormatException;
import de.renbetor.sfb.lichtenstein.formulas.FirstOrderVariable;
import de.renbetor.sfb.lichtenstein.formulas.Formula;
import de.renbetor.sfb.lichtenstein.formulas.Formulas;
import de.renbetor.sfb.lichtenstein.formulas.Predicate;
import de.renbetor.sfb.lichtenstein.formulas.SecondOrderVariable;
import de.renbetor.sfb.lichtenstein.formulas.parsing.fsqLexer;
import de.renbetor.sfb.lichtenstein.formulas.parsing.fsqParser;
import de.renbetor.sfb.lichtenstein.main.MonaSearch;
import de.renbetor.sfb.lichtenstein.main.PreferenceKeys;
import de.renbetor.sfb.lichtenstein.treebanks.Sentence;
import de.renbetor.sfb.lichtenstein.treebanks.TreebankConverter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CharStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.Lexer;
import org.antlr.runtime.RecognitionException;

/**
 * This class builds the UI. 
 */
public class UIBuilder {
	/**
	 * create UI
	 */
	public UIBuilder() {
		// If the native look and feel fails, the failure is only logged and printed; the current
		// look and feel stays in place and construction goes on.
		try {
			// using the native look and feel, may differ on different
			// platforms
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception exc) {
			// they are non-fatal as they concern only the look and feel
			// of the app.
			getLogger()
					.log(
							Level.CONFIG,
							"The native look and feel could not be established; using cross-platform Java LAF.",
							exc);
			exc.printStackTrace();
		}

		// The preference defaults to false and is set to true as soon as the dialog is dismissed,
		// so the welcome text appears once per user. The dialog has no parent because the frame
		// does not exist yet.
		boolean welcome = getUserPrefs().getBoolean(PreferenceKeys.welcomePrefKey, false);
		if (!welcome) {
			JOptionPane
					.showMessageDialog(
							null,
							"Welcome to MonaSearch.\n"
									+ "MonaSearch stores preprocessed treebanks and information about your queries "
									+ "in a designated directory.\n"
									+ "Please choose a directory.\nSince you don\u2019t have to care about it after choosing it, "
									+ "it is suggested you make this directory hidden.\n"
									+ "If you decide not to use MonaSearch any longer, you may remove this directory.",
							"Welcome to MonaSearch!",
							JOptionPane.INFORMATION_MESSAGE);
			getUserPrefs().putBoolean(PreferenceKeys.welcomePrefKey, true);
		}

		// The base directory is settled here, before the file handler is built, so
		// MonaSearch.getLogFile is called only after setBaseFileDir has run. Any chooser
		// initBaseFileDir opens gets a null parent, since getFrame still returns null at this
		// point.
		MonaSearch.setBaseFileDir(initBaseFileDir());

		try {
			// With limit 100000 and count 10, FileHandler rotates over up to ten files of about
			// 100000 bytes each, and the true flag appends to existing logs instead of truncating
			// them. If the handler cannot be created, construction goes on without file logging.
			Handler fh = new FileHandler(MonaSearch.getLogFile(), 100000, 10,
					true);
			fh.setLevel(Level.ALL);
			fh.setFormatter(new SimpleFormatter());
			logger.addHandler(fh);
		} catch (IOException e) {
			e.printStackTrace();
			getLogger()
					.log(
							Level.CONFIG,
							"Unable to initiate file logging; only console logging used.",
							e);
		}
		// The file handler accepts every level, so this logger level is the only filter on what
		// reaches the file: records at CONFIG and above from now on.
		logger.setLevel(Level.CONFIG);

		// action: save formulas
		Action saveAction = createSaveAction();
		// action: quit
		quitAction = createQuitAction(saveAction);

		// The save action is created first because the quit action calls it, and the quit action
		// comes before the frame because closing the window runs it. The frame must exist before
		// the menu bar, the list and the panels, since createMenuBar, createQueryField and the
		// panel code all reach it through getFrame.
		frame = createFrame(getQuitAction());

		JMenuBar mb = createMenuBar();

		// Assigned before initFileMenu so that getFileNameItem returns the item that goes into the
		// File menu; setQueriesFile later changes its text.
		fileNameItem = createFileNameItem();

		// action: choose treebank
		Action chooseTreebankAction = createChooseTreebankAction();

		initFileMenu(mb, getFileNameItem(), saveAction, getQuitAction(),
				chooseTreebankAction);

		// action: edit formula
		Action editAction = createEditAction();
		// action: submit query
		Action submitAction = createSubmitAction();

		// The returned popup is the Query menu's own popup, which is handed to createQueryField so
		// that a right click on the list shows exactly the Query menu items.
		JPopupMenu queryMenuPopup = createQueryMenuAndReturnPopup(mb,
				editAction, submitAction);

		initAtomicMenu(mb);
		initComplexMenu(mb);
		initInfoMenu(mb);

		// The menu actions reach the list only through getEditField when they fire, so this
		// assignment has to happen before any of them can run; the list model is created inside
		// createQueryField.
		queryField = createQueryField(editAction, queryMenuPopup);

		// The north panel holds the treebank button on its west side and the read-only name field
		// in its center. The list's scroll pane fills the frame's center, and the submit panel
		// goes to the south.
		JPanel np = new JPanel(new BorderLayout());
		createTreebankButton(np, chooseTreebankAction);
		treebank = createTreebankField(np);

		getFrame().getContentPane().add(np, BorderLayout.NORTH);

		// Created before initButtonPanel, which configures and places it through getSubmitButton.
		// The treebank action also disables it while a conversion runs.
		submitButton = new JButton("Submit");
		initButtonPanel(submitAction);
	}

	/**
	 * Shared by all instances and returned by getLogger; the constructor adds the file handler and
	 * sets the level on this logger.
	 */
	private static final Logger logger = Logger
			.getLogger(UIBuilder.class.getName());

	/**
	 * The classes that may occur in a queries file.
	 */
	private static final String QUERIES_FILE_CLASSES = "de.renbetor.sfb.lichtenstein.**;java.base/*;!*";

	/**
	 * Gives other classes in this package the same logger.
	 */
	static Logger getLogger() {
		return logger;
	}

	/**
	 * Every preference read or written here goes through PreferenceKeys.userPrefs: the welcome
	 * flag, window size and position, base directory, last treebank path and last queries file
	 * path.
	 */
	private Preferences getUserPrefs() {
		return PreferenceKeys.userPrefs;
	}

	// COMPONENTS
	/**
	 * The main frame.
	 */
	private final JFrame frame;
	/**
	 * The item showing the name of the loaded formulas file.
	 */
	private final JMenuItem fileNameItem;
	/**
	 * The shown Mona format formulas.
	 */
	private final JList queryField;
	/**
	 * The name of the selected treebank. 
	 */
	private final JTextField treebank;

	/**
	 * The button to submit the query.
	 */
	private JButton getSubmitButton() {
		return submitButton;
	}

	/**
	 * The item showing the name of the loaded formulas file.
	 */
	private JMenuItem getFileNameItem() {
		return fileNameItem;
	}

	/**
	 * Shows an error dialog over the frame, then logs the exception at SEVERE and prints it. The
	 * work is posted with invokeLater because callers include SwingWorker.doInBackground, which
	 * runs off the event dispatch thread, and Swing dialogs belong on that thread. When called
	 * from the event thread, the report runs after the current event has been handled.
	 */
	private void handleException(final Throwable exc, final String message,
			final String title) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JOptionPane.showMessageDialog(getFrame(), message, title,
						JOptionPane.ERROR_MESSAGE);
				getLogger().log(Level.SEVERE, message, exc);
				exc.printStackTrace();
			}

		});
	}

	// MENUITEMS

	/**
	 * The edit action.
	 */
	private Action createEditAction() {
		// Replaces the one selected formula with a newly parsed one. The input dialog starts with
		// the selected formula's text, the answer goes through the fsq lexer and parser, and the
		// result is stored at the same index. That fires contentsChanged and so marks the list
		// unsaved. A cancelled or emptied answer leaves the list untouched.
		Action editAction = new AbstractAction() {
			private static final long serialVersionUID = 2584479535937005457L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				// With zero rows or several rows selected, only an error message is shown.
				if (getEditField().getSelectedIndices().length != 1) {
					JOptionPane.showMessageDialog(getEditField(),
							"Please select exactly one formula.",
							"Selection error", JOptionPane.ERROR_MESSAGE);
				} else {
					String lispFormula = (String) JOptionPane
							.showInputDialog(getEditField(), "Edit formula",
									"Edit formula", JOptionPane.QUESTION_MESSAGE,
									null, null, getEditField()
											.getSelectedValue());
					if (lispFormula != null && !lispFormula.equals("")) {
						try {
							CharStream antlrInput = new ANTLRStringStream(
									lispFormula);
							Lexer lexer = new fsqLexer(antlrInput);
							CommonTokenStream tokens = new CommonTokenStream(
									lexer);
							fsqParser parser = new fsqParser(tokens);
							// formula parses the whole text as a single formula. A
							// RecognitionException is reported with the index it carries, and the
							// list stays as it was.
							Formula queryFormula = parser.formula();
							int selIndex = getEditField().getSelectedIndex();
							getEditFieldModel().setElementAt(queryFormula,
									selIndex);
							// The replaced row is selected again so that the edited formula stays
							// the target of the next command.
							getEditField().setSelectedIndex(selIndex);
						} catch (RecognitionException e) {
							int index = e.index;
							JOptionPane
									.showMessageDialog(
											getEditField(),
											"The formula could not be parsed.  "
													+ "Please refer to the documentation on the syntax "
													+ "of the lisp-like formulas.\n"
													+ "The problem occurred at index" + index + ".",
											"Parse error",
											JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			}
		};
		editAction.putValue(Action.NAME, "Edit\u2026");
		// The edit key is menu shortcut plus Enter, while plain Enter is bound to submit in
		// createSubmitAction.
		editAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
				KeyEvent.VK_ENTER, Toolkit.getDefaultToolkit()
						.getMenuShortcutKeyMask()));
		// alt-E
		editAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_E);
		return editAction;
	}

	/**
	 * The quit action.
	 * @param saveAction the action used to save unsaved changes first
	 */
	private Action createQuitAction(final Action saveAction) {
		// Ends the program with System.exit, asking first whether to save when the list has
		// unsaved changes. It runs from the Quit menu item and from the frame's window-closing
		// handler.
		Action quitAction = new AbstractAction() {
			private static final long serialVersionUID = -852169773472110061L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				if (isFormulasChanged()) {
					String[] options = new String[] { "Save", "Reject",
							"Cancel" };
					int save = JOptionPane
							.showOptionDialog(
									getEditField(),
									"Unsaved changes.  Do you want to save the formulas to file?",
									"Save changes", JOptionPane.YES_NO_CANCEL_OPTION,
									JOptionPane.QUESTION_MESSAGE, null, options,
									options[0]);
					switch (save) {
					// The option array fixes the return codes. "Save" is index 0, which equals
					// YES_OPTION and OK_OPTION; "Reject" is index 1, which is NO_OPTION. "Cancel"
					// (2) and closing the dialog (CLOSED_OPTION, -1) both fall to the default
					// branch and abort. A save that was cancelled or failed aborts too.
					case JOptionPane.OK_OPTION:
						// The save action gives no return value. Its only signal is the unsaved
						// flag, which it clears after a complete write, so this second check tells
						// a successful save from a cancelled chooser or a failed write.
						saveAction.actionPerformed(new ActionEvent(this,
								ActionEvent.ACTION_FIRST, "quit"));
						if (isFormulasChanged()) {
							return;
						}
						break;
					case JOptionPane.NO_OPTION:
						break;
					default:
						return;

					}
				}
				// Reached when nothing was unsaved, when the user chose Reject, or when the save
				// succeeded; the exit status is 0 in each case.
				System.exit(0);
			}
		};
		// Ctrl-q
		quitAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
				KeyEvent.VK_Q, Toolkit.getDefaultToolkit()
						.getMenuShortcutKeyMask()));
		quitAction.putValue(Action.NAME, "Quit");
		quitAction.putValue(Action.MNEMONIC_KEY, Integer
				.valueOf(KeyEvent.VK_Q));
		return quitAction;
	}

	/**
	 * The save action.
	 */
	private Action createSaveAction() {
		// Writes every formula in the list to the current queries file, asking for a file first
		// when none has been set in this session. The chooser opens where the last queries file
		// lies, because JFileChooser uses the parent of a path that is not a directory; with no
		// stored path it opens the default directory.
		Action saveAction = new AbstractAction() {
			private static final long serialVersionUID = 2063189540970192147L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				if (getQueriesFile() == null) {
					String previousDir = getUserPrefs()
							.get(PreferenceKeys.queriesFilePrefKey, null);
					JFileChooser chooser = new JFileChooser(previousDir);
					int approval = chooser.showSaveDialog(getFrame());
					File selectedFile = chooser.getSelectedFile();
					if (approval != JFileChooser.APPROVE_OPTION
							|| selectedFile == null) {
						// A cancelled chooser returns here before the current file or the unsaved
						// flag is touched.
						return;
					}
					setQueriesFile(selectedFile);
				}
				// File layout: one int with the number of formulas, then that many serialized
				// objects in list order; the open action reads exactly this layout. The stream is
				// closed, and so flushed, at the end of the try block, and an exception thrown
				// while closing lands in the same catch.
				try (ObjectOutputStream queriesF = new ObjectOutputStream(
							new BufferedOutputStream(new FileOutputStream(
									getQueriesFile())))) {
					queriesF.writeInt(getEditFieldModel().size());
					Enumeration<?> forms = getEditFieldModel().elements();
					while (forms.hasMoreElements()) {
						queriesF.writeObject(forms.nextElement());
					}
				} catch (IOException e) {
					// The formulas stay marked as unsaved.
					handleException(e, "Could not write to file: " + getQueriesFile(),
							"Problem writing file");
					return;
				}
				// Reached only when the whole file has been written and closed without error.
				setFormulasChanged(false);
			}
		};
		saveAction.putValue(Action.NAME, "Save");
		// Ctrl-s
		saveAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
				KeyEvent.VK_S, Toolkit.getDefaultToolkit()
						.getMenuShortcutKeyMask()));
		saveAction.putValue(Action.MNEMONIC_KEY, Integer.valueOf(
				KeyEvent.VK_S));
		return saveAction;
	}

	private JMenuItem createFileNameItem() {
		// A disabled item that only displays the current queries file; setQueriesFile replaces
		// this placeholder text with the file's path.
		JMenuItem fNameItem = new JMenuItem("  (no file)");
		fNameItem.setEnabled(false);
		return fNameItem;
	}

	/**
	 * Fills the File menu in this order: Open, Save, Save as, the file name display, Choose
	 * treebank and Quit, with separators between the groups. The Open action gets the same save
	 * action so it can save unsaved formulas before loading.
	 */
	private void initFileMenu(JMenuBar mb, JMenuItem fNameItem,
			final Action saveAction, final Action quitAction, Action chooseTreebankAction) {
		JMenu fileMenu = new JMenu("File");
		// Alt-f
		fileMenu.setMnemonic(KeyEvent.VK_F);
		mb.add(fileMenu);

		JMenuItem openItem = new JMenuItem(createOpenAction(saveAction));
		fileMenu.add(openItem);

		JMenuItem saveItem = new JMenuItem(saveAction);
		fileMenu.add(saveItem);

		JMenuItem saveAsItem = new JMenuItem(createSaveAsAction());
		fileMenu.add(saveAsItem);

		fileMenu.add(fNameItem);

		fileMenu.addSeparator();

		JMenuItem chooseItem = new JMenuItem(chooseTreebankAction);
		fileMenu.add(chooseItem);

		fileMenu.addSeparator();

		JMenuItem quitItem = new JMenuItem(quitAction);
		fileMenu.add(quitItem);
	}

	/**
	 * Always asks for a target, even when a queries file is already set. The chosen file becomes
	 * current, in the menu and in the preferences, before the write starts, so it stays current
	 * even if the write fails. The write uses the same count-then-objects layout as the save
	 * action.
	 */
	private Action createSaveAsAction() {
		Action saveAsAction = new AbstractAction() {
			private static final long serialVersionUID = 2792159548786703686L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				String previousDir = getUserPrefs().get(PreferenceKeys.queriesFilePrefKey, null);
				JFileChooser chooser = new JFileChooser(previousDir);
				int approval = chooser.showSaveDialog(getFrame());
				File selectedFile = chooser.getSelectedFile();
				if (approval == JFileChooser.APPROVE_OPTION
						&& selectedFile != null) {
					setQueriesFile(selectedFile);
					try (ObjectOutputStream queriesF = new ObjectOutputStream(
								new BufferedOutputStream(new FileOutputStream(
										getQueriesFile())))) {
						queriesF.writeInt(getEditFieldModel().size());
						Enumeration<?> forms = getEditFieldModel().elements();
						while (forms.hasMoreElements()) {
							queriesF.writeObject(forms.nextElement());
						}
					} catch (IOException e) {
						// The formulas stay marked as unsaved.
						handleException(e, "Could not write to file: " + getQueriesFile(),
								"Problem writing file");
						return;
					}
					setFormulasChanged(false);
				}
			}
		};
		saveAsAction.putValue(Action.NAME, "Save as\u2026");
		// Ctrl-Shift-S
		saveAsAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit
		.getDefaultToolkit().getMenuShortcutKeyMask() |
		InputEvent.SHIFT_DOWN_MASK));
		// Alt-a
		saveAsAction.putValue(Action.MNEMONIC_KEY, Integer
				.valueOf(KeyEvent.VK_A));
		// Index 5 in "Save as…" is the 'a' of "as" (S=0, a=1, v=2, e=3, space=4, a=5), so the
		// underline sits on the word that matches the Alt-A mnemonic instead of on the first 'a'.
		saveAsAction.putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY,
				Integer.valueOf(5));
		return saveAsAction;
	}

	/**
	 * Loads a file written by the save actions and replaces the whole list with its formulas,
	 * after offering to save any unsaved changes.
	 */
	private Action createOpenAction(final Action saveAction) {
		Action openAction = new AbstractAction() {
			private static final long serialVersionUID = 2594712316977674645L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				if (isFormulasChanged()) {
					String[] options = new String[] { "Save", "Reject",
							"Cancel" };
					int save = JOptionPane
							.showOptionDialog(
									getEditField(),
									"Unsaved changes.  "
											+ "Do you want to save the formulas to file?\n"
											+ "The opened file will overwrite all current formulas.",
									"Save changes",
									JOptionPane.YES_NO_CANCEL_OPTION,
									JOptionPane.QUESTION_MESSAGE, null, options,
									options[0]);
					switch (save) {
					// Same mapping as in the quit action: index 0 saves first, index 1 discards
					// the changes, and anything else, or a save that did not happen, aborts the open.
					case JOptionPane.OK_OPTION:
						saveAction.actionPerformed(new ActionEvent(this,
								ActionEvent.ACTION_FIRST, "quit"));
						if (isFormulasChanged()) {
							return;
						}
						break;
					case JOptionPane.NO_OPTION:
						break;
					default:
						return;

					}
				}
				// The stored value is the last queries file's path, so the chooser opens in that
				// file's directory; a missing preference gives the default directory.
				String previousFile = getUserPrefs().get(PreferenceKeys.queriesFilePrefKey, null);
				JFileChooser chooser = new JFileChooser(previousFile);
				int approval = chooser.showOpenDialog(getFrame());
				File selectedFile = chooser.getSelectedFile();
				if (approval == JFileChooser.APPROVE_OPTION
						&& selectedFile != null) {
					try (ObjectInputStream queriesF = new ObjectInputStream(
								new BufferedInputStream(new FileInputStream(
										selectedFile)))) {
						// The filter is installed right after the constructor, which reads only
						// the stream header, so every object read below passes through it. Its
						// pattern accepts classes in de.renbetor.sfb.lichtenstein and its
						// subpackages and classes of the java.base module, and rejects all others.
						// A rejected class makes readObject throw InvalidClassException, an
						// IOException, which the first catch reports.
						queriesF.setObjectInputFilter(ObjectInputFilter.Config
								.createFilter(QUERIES_FILE_CLASSES));
						// The list is replaced only after all formulas have been read. If a read
						// fails partway, the list, the queries file and the unsaved flag stay as
						// they were.
						List<Formula> loaded = new ArrayList<Formula>();
						// The count comes first, as in the save layout. A count of zero or less
						// reads no objects and yields an empty list, which then replaces the
						// current one.
						int nbForms = queriesF.readInt();
						for (int i = 0; i < nbForms; i++) {
							// An object of an accepted class that is not a Formula raises
							// ClassCastException here, and the last catch handles it.
							Formula form = (Formula) queriesF.readObject();
							loaded.add(form);
						}
						// clear and addAll fire model events that set the unsaved flag, so
						// setFormulasChanged(false) has to come after them, or a freshly opened
						// file would count as modified.
						getEditFieldModel().clear();
						getEditFieldModel().addAll(loaded);
						setQueriesFile(selectedFile);
						setFormulasChanged(false);
					} catch (IOException exc) {
						handleException(exc, "Could not read formulas from file: "
								+ selectedFile, "Problem reading file");
					} catch (ClassNotFoundException exc) {
						handleException(exc,
								"The file does not seem to contain formulas.  Has it been written by MonaSearch?",
								"Problem reading file");
					} catch (ClassCastException exc) {
						// Unlike the two catches above, this one shows its dialog directly instead
						// of going through handleException, so the exception is printed but not
						// logged.
						JOptionPane
								.showMessageDialog(
										getFrame(),
										"The file does not seem to contain formulas.  Has it been written by MonaSearch?",
										"Problem reading file",
										JOptionPane.ERROR_MESSAGE);
						exc.printStackTrace();
					}
				}
			}
		};
		openAction.putValue(Action.NAME, "Open\u2026");
		openAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
				KeyEvent.VK_O, Toolkit.getDefaultToolkit()
						.getMenuShortcutKeyMask()));
		// Alt-o
		openAction.putValue(Action.MNEMONIC_KEY, Integer.valueOf(
				KeyEvent.VK_O));
		return openAction;
	}

	/**
	 * Builds the Complex menu, whose items combine selected formulas into a new one. Each item
	 * gets its mnemonic here and its listener and accelerator from its init method. Every result
	 * goes to the top of the list and is selected, and the formulas it was built from stay in
	 * place.
	 */
	private void initComplexMenu(JMenuBar mb) {
		JMenu compMenu = new JMenu("Complex");
		// Alt-c
		compMenu.setMnemonic(KeyEvent.VK_C);
		mb.add(compMenu);

		JMenuItem negItem = new JMenuItem("Negation", KeyEvent.VK_N);
		compMenu.add(negItem);
		initNegItem(negItem);

		JMenuItem andItem = new JMenuItem("Conjunction", KeyEvent.VK_C);
		compMenu.add(andItem);
		initAndItem(andItem);

		JMenuItem orItem = new JMenuItem("Disjunction", KeyEvent.VK_D);
		compMenu.add(orItem);
		initOrItem(orItem);

		JMenuItem implicItem = new JMenuItem("Implication", KeyEvent.VK_I);
		compMenu.add(implicItem);
		initImplicItem(implicItem);

		JMenuItem existItem = new JMenuItem("Existential Quantification",
				KeyEvent.VK_E);
		compMenu.add(existItem);
		initExistItem(existItem);

		JMenuItem allItem = new JMenuItem("Universal Quantification",
				KeyEvent.VK_U);
		compMenu.add(allItem);
		initAllItem(allItem);
	}

	/**
	 * Wraps the one selected formula in a universal quantifier over a variable the user names.
	 * isFirstOrder picks the variable's kind from its case: "x" gives a first-order variable, "X"
	 * or "Xs" a second-order one.
	 */
	private void initAllItem(JMenuItem allItem) {
		// ctrl-u
		allItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if (getEditField().getSelectedIndices().length != 1) {
					JOptionPane.showMessageDialog(getEditField(),
							"Please select exactly one formula.",
							"Selection error", JOptionPane.ERROR_MESSAGE);
				} else {
					String variable = JOptionPane.showInputDialog(
							getEditField(),
							"Universal quantification of");
					// A cancelled or empty answer adds nothing.
					if (variable != null && !variable.equals("")) {
						Formula quant;
						if (isFirstOrder(variable)) {
							quant = FirstOrderVariable.getInstance(variable)
									.forAll(
											(Formula) getEditField()
													.getSelectedValue());
						} else {
							quant = SecondOrderVariable.getInstance(variable)
									.forAll(
											(Formula) getEditField()
													.getSelectedValue());
						}
						// Inserting at index 0 moves every existing row down by one. The new
						// formula is then selected, so the next command works on it.
						getEditFieldModel().add(0, quant);
						getEditField().setSelectedIndex(0);
					}
				}
			}
		});
		allItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));
	}

	/**
	 * Same steps as the universal item, but builds exists instead of forAll. The variable's case
	 * again chooses between first-order and second-order.
	 */
	private void initExistItem(JMenuItem existItem) {
		// ctrl-e
		existItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if (getEditField().getSelectedIndices().length != 1) {
					JOptionPane.showMessageDialog(getEditField(),
							"Please select exactly one formula.",
							"Selection error", JOptionPane.ERROR_MESSAGE);
				} else {
					String variable = JOptionPane.showInputDialog(
							getEditField(),
							"Existential quantification of");
					if (variable != null && !variable.equals("")) {
						Formula quant;
						if (isFirstOrder(variable)) {
							quant = FirstOrderVariable.getInstance(variable)
									.exists(
											(Formula) getEditField()
													.getSelectedValue());
						} else {
							quant = SecondOrderVariable.getInstance(variable)
									.exists(
											(Formula) getEditField()
													.getSelectedValue());
						}
						getEditFieldModel().add(0, quant);
						getEditField().setSelectedIndex(0);
					}
				}
			}
		});
		existItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));
	}

	/**
	 * Builds an implication from exactly two selected formulas. The upper row is the antecedent
	 * and the lower row the consequent, whatever order they were clicked in. With rows 2 and 5
	 * selected, the new row 0 is row 2 implies row 5, and the old rows move to 3 and 6.
	 */
	private void initImplicItem(JMenuItem implicItem) {
		// ctrl-j
		implicItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if (getEditField().getSelectedIndices().length != 2) {
					JOptionPane.showMessageDialog(getEditField(),
							"Please select exactly two formulas!",
							"Selection error", JOptionPane.ERROR_MESSAGE);
				} else {
					getEditFieldModel().add(
							0,
							Formulas.implies((Formula) getEditFieldModel()
									.elementAt(
											getEditField()
													.getMinSelectionIndex()),
									(Formula) getEditFieldModel().elementAt(
											getEditField()
													.getMaxSelectionIndex())));
					getEditField().setSelectedIndex(0);
				}
			}
		});
		implicItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J,
					Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
	}

	/**
	 * Builds one disjunction from two or more selected formulas. getSelectedValues returns them in
	 * increasing row order, and they are copied one by one into a Formula array because the Object
	 * array it returns cannot be cast to Formula[].
	 */
	private void initOrItem(JMenuItem orItem) {
		// ctrl-v
		orItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if (getEditField().getSelectedIndices().length < 2) {
					JOptionPane.showMessageDialog(getEditField(),
							"Please select at least two formulas!",
							"Selection error", JOptionPane.ERROR_MESSAGE);
				} else {
					Object[] formsAsObjs = getEditField().getSelectedValues();
					Formula[] forms = new Formula[formsAsObjs.length];
					for (int i = 0; i < forms.length; i++) {
						forms[i] = (Formula) formsAsObjs[i];
					}
					getEditFieldModel().add(0, Formulas.or(forms));
					getEditField().setSelectedIndex(0);
				}
			}
		});
		orItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));
	}

	/**
	 * Same steps as the disjunction item but with Formulas.and. With rows 0, 1 and 3 selected, the
	 * conjunction takes them in that order and lands in a new row 0.
	 */
	private void initAndItem(JMenuItem andItem) {
		// ctrl-a
		andItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if (getEditField().getSelectedIndices().length < 2) {
					JOptionPane.showMessageDialog(getEditField(),
							"Please select at least two formulas!",
							"Selection error", JOptionPane.ERROR_MESSAGE);
				} else {
					Object[] formsAsObjs = getEditField().getSelectedValues();
					Formula[] forms = new Formula[formsAsObjs.length];
					for (int i = 0; i < forms.length; i++) {
						forms[i] = (Formula) formsAsObjs[i];
					}
					getEditFieldModel().add(0, Formulas.and(forms));
					getEditField().setSelectedIndex(0);
				}
			}
		});
		andItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));

	}

	/**
	 * Adds the negation of the one selected formula at the top; the original formula stays in the
	 * list.
	 */
	private void initNegItem(JMenuItem negItem) {
		// ctrl-r
		negItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if (getEditField().getSelectedIndices().length != 1) {
					JOptionPane.showMessageDialog(getEditField(),
							"Please select exactly one formula.",
							"Selection error", JOptionPane.ERROR_MESSAGE);
				} else {
					getEditFieldModel().add(
							0,
							Formulas.not((Formula) getEditField()
									.getSelectedValue()));
					getEditField().setSelectedIndex(0);
				}
			}
		});
		negItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));
	}

	/**
	 * Builds the Base menu of atomic formulas. These need no selection: they ask for names and
	 * values, then add the result at the top and select it. The relations between nodes and sets
	 * come before the separator and the node labels after it.
	 */
	private void initAtomicMenu(JMenuBar mb) {
		JMenu atomicMenu = new JMenu("Base");
		// Alt-b
		atomicMenu.setMnemonic(KeyEvent.VK_B);
		mb.add(atomicMenu);

		JMenuItem domItem = new JMenuItem("Dominance", KeyEvent.VK_D);
		initDomItem(domItem);
		atomicMenu.add(domItem);

		JMenuItem propDomItem = new JMenuItem("Proper Dominance",
				KeyEvent.VK_O);
		// Index 8 underlines the 'o' of "Dominance" (P=0 to r=5, space=6, D=7, o=8), not the 'o'
		// at index 2 in "Proper".
		propDomItem.setDisplayedMnemonicIndex(8);
		initPropDomItem(propDomItem);
		atomicMenu.add(propDomItem);

		JMenuItem immDomItem = new JMenuItem("Immediate Dominance",
				KeyEvent.VK_I);
		initImmDomItem(immDomItem);
		atomicMenu.add(immDomItem);

		JMenuItem precItem = new JMenuItem("Precedence", KeyEvent.VK_P);
		initPrecItem(precItem);
		atomicMenu.add(precItem);

		JMenuItem equItem = new JMenuItem("Equality", KeyEvent.VK_E);
		initEquItem(equItem);
		atomicMenu.add(equItem);

		JMenuItem memItem = new JMenuItem("Membership", KeyEvent.VK_S);
		initMembItem(memItem);
		atomicMenu.add(memItem);

		JMenuItem subsetItem = new JMenuItem("Subset", KeyEvent.VK_U);
		initSubsetItem(subsetItem);
		atomicMenu.add(subsetItem);

		atomicMenu.addSeparator();

		JMenuItem catItem = new JMenuItem("Category", KeyEvent.VK_C);
		initCatItem(catItem);
		atomicMenu.add(catItem);

		JMenuItem wordItem = new JMenuItem("Word", KeyEvent.VK_W);
		initWordItem(wordItem);
		atomicMenu.add(wordItem);

		JMenuItem lemmaItem = new JMenuItem("Lemma", KeyEvent.VK_L);
		initLemmaItem(lemmaItem);
		atomicMenu.add(lemmaItem);

		JMenuItem morphItem = new JMenuItem("Morphology", KeyEvent.VK_M);
		initMorphItem(morphItem);
		atomicMenu.add(morphItem);

		JMenuItem functionItem = new JMenuItem("Grammatical function",
				KeyEvent.VK_F);
		initFunctionItem(functionItem);
		atomicMenu.add(functionItem);
	}

	/**
	 * Labels a node with a grammatical function as the formula node in
	 * Predicate.getInstance(value). The category, word, lemma and morphology items build exactly
	 * the same shape, so only the prompt and the accelerator tell them apart.
	 */
	private void initFunctionItem(JMenuItem fctItem) {
		// ctrl-f
		fctItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				String node = JOptionPane.showInputDialog(getEditField(),
						"Node");
				if (node != null && !node.equals("")) {
					// isFirstOrder treats any name with an upper-case letter as second-order, and
					// such a name is refused before the value is asked for.
					if (!isFirstOrder(node)) {
						JOptionPane.showMessageDialog(getEditField(),
								"Use lower case only for nodes.",
								"Variable typing error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					String value = JOptionPane.showInputDialog(getEditField(),
							"Node " + node + " is of Function");
					if (value != null && !value.equals("")) {
						getEditFieldModel().add(
							0,
							FirstOrderVariable.getInstance(node).in(
									Predicate.getInstance(value)));
						getEditField().setSelectedIndex(0);
					}
				}
			}
		});
		fctItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));
	}

	/**
	 * Adds node in Predicate for a morphological tag; apart from the prompt and the menu-shortcut
	 * M accelerator it works like the function item.
	 */
	private void initMorphItem(JMenuItem morphItem) {
		// ctrl-m
		morphItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				String node = JOptionPane.showInputDialog(getEditField(),
						"Node");
				if (node != null && !node.equals("")) {
					if (!isFirstOrder(node)) {
						JOptionPane.showMessageDialog(getEditField(),
								"Use lower case only for nodes.",
								"Variable typing error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					String value = JOptionPane.showInputDialog(getEditField(),
							"Node " + node + " has morphological tag");
					if (value != null && !value.equals("")) {
						getEditFieldModel().add(
								0,
								FirstOrderVariable.getInstance(node).in(
										Predicate.getInstance(value)));
						getEditField().setSelectedIndex(0);
					}
				}
			}
		});
		morphItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));
	}

	/**
	 * Adds node in Predicate for a category; the node must be lower case and the value must be
	 * non-empty.
	 */
	private void initCatItem(JMenuItem catItem) {
		// ctrl-c
		catItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				String node = JOptionPane.showInputDialog(getEditField(),
						"Node");
				if (node != null && !node.equals("")) {
					if (!isFirstOrder(node)) {
						JOptionPane.showMessageDialog(getEditField(),
								"Use lower case only for nodes.",
								"Variable typing error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					String value = JOptionPane.showInputDialog(getEditField(),
							"Node " + node + " is of Category");
					if (value != null && !value.equals("")) {
						getEditFieldModel().add(
								0,
								FirstOrderVariable.getInstance(node).in(
										Predicate.getInstance(value)));
						getEditField().setSelectedIndex(0);
					}
				}
			}
		});
		catItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));
	}

	/**
	 * Same steps as the other label items; here the prompt is the node name followed by "has
	 * Lemma".
	 */
	private void initLemmaItem(JMenuItem lemmaItem) {
		// ctrl-l
		lemmaItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				String node = JOptionPane.showInputDialog(getEditField(),
						"Node");
				if (node != null && !node.equals("")) {
					if (!isFirstOrder(node)) {
						JOptionPane.showMessageDialog(getEditField(),
								"Use lower case only for nodes.",
								"Variable typing error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					String value = JOptionPane.showInputDialog(getEditField(),
							node + " has Lemma");
					if (value != null && !value.equals("")) {
						getEditFieldModel().add(
								0,
								FirstOrderVariable.getInstance(node).in(
										Predicate.getInstance(value)));
						getEditField().setSelectedIndex(0);
					}
				}
			}
		});
		lemmaItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));
	}

	/**
	 * Same steps as the other label items, with the word as the predicate value and menu shortcut
	 * plus W as accelerator.
	 */
	private void initWordItem(JMenuItem wordItem) {
		// ctrl-w
		wordItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				String node = JOptionPane.showInputDialog(getEditField(),
						"Node");
				if (node != null && !node.equals("")) {
					if (!isFirstOrder(node)) {
						JOptionPane.showMessageDialog(getEditField(),
								"Use lower case only for nodes.",
								"Variable typing error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					String value = JOptionPane.showInputDialog(getEditField(),
							"Node " + node + " has Word");
					if (value != null && !value.equals("")) {
						getEditFieldModel().add(
								0,
								FirstOrderVariable.getInstance(node).in(
										Predicate.getInstance(value)));
						getEditField().setSelectedIndex(0);
					}
				}
			}
		});
		wordItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));
	}

	/**
	 * States that a node is a member of a set. The node name must be lower case and becomes a
	 * FirstOrderVariable; the set name becomes a SecondOrderVariable as typed, with no case check.
	 */
	private void initMembItem(JMenuItem memItem) {
		// ctrl-i
		memItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				String node = JOptionPane.showInputDialog(getEditField(),
						"Node");
				if (node != null && !node.equals("")) {
					if (!isFirstOrder(node)) {
						JOptionPane.showMessageDialog(getEditField(),
								"Use lower case only for nodes.",
								"Variable typing error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					String set = JOptionPane.showInputDialog(getEditField(),
							"Node " + node + " is member of set");
					if (set != null && !set.equals("")) {
						getEditFieldModel().add(
								0,
								FirstOrderVariable.getInstance(node).in(
										SecondOrderVariable.getInstance(set)));
						getEditField().setSelectedIndex(0);
					}
				}
			}
		});
		memItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));
	}

	/**
	 * Builds an equality whose kind follows the first name: lower case gives node equality,
	 * anything else set equality, and the second prompt already says node or set to match. With
	 * "x" first, a second name "Y" is refused. With "X" first, the second name becomes a
	 * SecondOrderVariable without a case check.
	 */
	private void initEquItem(JMenuItem equItem) {
		// ctrl-z
		equItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				String nodeOrSet = JOptionPane.showInputDialog(
						getEditField(), "Node or set");
				if (nodeOrSet != null && !nodeOrSet.equals("")) {
					boolean firstOrder = isFirstOrder(nodeOrSet);
					String other = JOptionPane.showInputDialog(getEditField(),
							(firstOrder ? "Node " : "Set ") + nodeOrSet
									+ " equals " + (firstOrder ? "node" : "set"));
					if (other != null && !other.equals("")) {
						if (firstOrder && !isFirstOrder(other)) {
							JOptionPane
									.showMessageDialog(
											getEditField(),
											"The variables are not of the same type.  Nodes cannot be equal "
													+ "to sets.  Use lower case only for nodes.",
											"Variable typing error",
											JOptionPane.ERROR_MESSAGE);
							return;
						}
						if (firstOrder) {
							getEditFieldModel().add(
									0,
									FirstOrderVariable.getInstance(nodeOrSet)
											.logicalEquals(
													FirstOrderVariable
															.getInstance(other)));
						} else {
							getEditFieldModel().add(
									0,
									SecondOrderVariable.getInstance(nodeOrSet)
											.logicalEquals(
													SecondOrderVariable
															.getInstance(other)));
						}
						getEditField().setSelectedIndex(0);
					}
				}
			}
		});
		equItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));
	}

	/**
	 * Both names must be lower case; node precedes other is added at the top. Answering "x" and
	 * then "y" gives the new row x precedes y.
	 */
	private void initPrecItem(JMenuItem precItem) {
		// ctrl-p
		precItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				String node = JOptionPane.showInputDialog(getEditField(),
						"Node");
				if (node != null && !node.equals("")) {
					if (!isFirstOrder(node)) {
						JOptionPane.showMessageDialog(getEditField(),
								"Use lower case only for nodes.",
								"Variable typing error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					String other = JOptionPane.showInputDialog(getEditField(),
							"Node " + node + " precedes node");
					if (other != null && !other.equals("")) {
						if (!isFirstOrder(other)) {
							JOptionPane.showMessageDialog(getEditField(),
									"Use lower case only for nodes.",
									"Variable typing error",
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						getEditFieldModel().add(
								0,
								FirstOrderVariable.getInstance(node).precedes(
										FirstOrderVariable.getInstance(other)));
						getEditField().setSelectedIndex(0);
					}
				}
			}
		});
		precItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));
	}

	/**
	 * Same checks as the precedence item, building properlyDominates; the accelerator is menu
	 * shortcut plus G.
	 */
	private void initPropDomItem(JMenuItem propDomItem) {
		// ctrl-g
		propDomItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				String node = JOptionPane.showInputDialog(getEditField(),
						"Node");
				if (node != null && !node.equals("")) {
					if (!isFirstOrder(node)) {
						JOptionPane.showMessageDialog(getEditField(),
								"Use lower case only for nodes.",
								"Variable typing error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					String other = JOptionPane.showInputDialog(getEditField(),
							"Node " + node + " properly dominates node");
					if (other != null && !other.equals("")) {
						if (!isFirstOrder(other)) {
							JOptionPane.showMessageDialog(getEditField(),
									"Use lower case only for nodes.",
									"Variable typing error",
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						getEditFieldModel().add(
								0,
								FirstOrderVariable.getInstance(node)
										.properlyDominates(
												FirstOrderVariable
														.getInstance(other)));
						getEditField().setSelectedIndex(0);
					}
				}
			}
		});
		propDomItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));
	}

	/**
	 * Same checks as the precedence item, building dominates; with "x" and "y" the new row reads x
	 * dominates y.
	 */
	private void initDomItem(JMenuItem domItem) {
		// ctrl-d
		domItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				String node = JOptionPane.showInputDialog(getEditField(),
						"Node");
				if (node != null && !node.equals("")) {
					if (!isFirstOrder(node)) {
						JOptionPane.showMessageDialog(getEditField(),
								"Use lower case only for nodes.",
								"Variable typing error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					String other = JOptionPane.showInputDialog(getEditField(),
							"Node " + node + " dominates node");
					if (other != null && !other.equals("")) {
						if (!isFirstOrder(other)) {
							JOptionPane.showMessageDialog(getEditField(),
									"Use lower case only for nodes.",
									"Variable typing error",
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						getEditFieldModel().add(
								0,
								FirstOrderVariable.getInstance(node).dominates(
										FirstOrderVariable.getInstance(other)));
						getEditField().setSelectedIndex(0);
					}
				}
			}
		});
		domItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));
	}

	/**
	 * Same checks as the precedence item, building immediatelyDominates; the accelerator is menu
	 * shortcut plus Y.
	 */
	private void initImmDomItem(JMenuItem immDomItem) {
		// ctrl-y
		immDomItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				String node = JOptionPane.showInputDialog(getEditField(),
						"Node");
				if (node != null && !node.equals("")) {
					if (!isFirstOrder(node)) {
						JOptionPane.showMessageDialog(getEditField(),
								"Use lower case only for nodes.",
								"Variable typing error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					String other = JOptionPane.showInputDialog(getEditField(),
							"Node " + node + " immediately dominates node");
					if (other != null && !other.equals("")) {
						if (!isFirstOrder(other)) {
							JOptionPane.showMessageDialog(getEditField(),
									"Use lower case only for nodes.",
									"Variable typing error",
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						getEditFieldModel().add(
								0,
								FirstOrderVariable.getInstance(node)
										.immediatelyDominates(
												FirstOrderVariable
														.getInstance(other)));
						getEditField().setSelectedIndex(0);
					}
				}
			}
		});
		immDomItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));
	}

	/**
	 * Asks for two set names and adds set subset superset at the top once the second answer is
	 * non-empty. Both names become SecondOrderVariables, and neither is checked for case.
	 */
	private void initSubsetItem(JMenuItem subsetItem) {
		// ctrl-x
		subsetItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				String set = JOptionPane.showInputDialog(getEditField(),
						"Set");
				String superset = JOptionPane.showInputDialog(getEditField(),
						"Set " + set + " is subset of set");
				if (superset != null && !superset.equals("")) {
					getEditFieldModel().add(
							0,
							SecondOrderVariable.getInstance(set).subset(
									SecondOrderVariable.getInstance(superset)));
					getEditField().setSelectedIndex(0);
				}
			}
		});
		subsetItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));
	}

	/**
	 * Builds the Query menu, which manages the list itself with submit, new, edit, duplicate,
	 * delete, swap and clear, and returns its popup for use as the list's context menu.
	 */
	private JPopupMenu createQueryMenuAndReturnPopup(JMenuBar mb,
			Action editAction, Action submitAction) {
		JMenu queryMenu = new JMenu("Query");
		// Alt-q
		queryMenu.setMnemonic(KeyEvent.VK_Q);
		mb.add(queryMenu);

		JMenuItem submitItem = new JMenuItem(submitAction);
		queryMenu.add(submitItem);

		queryMenu.addSeparator();

		JMenuItem newItem = new JMenuItem("New", KeyEvent.VK_N);
		queryMenu.add(newItem);
		initNewItem(newItem);

		JMenuItem editItem = new JMenuItem(editAction);
		queryMenu.add(editItem);

		queryMenu.addSeparator();

		JMenuItem dupItem = new JMenuItem("Duplicate", KeyEvent.VK_U);
		queryMenu.add(dupItem);
		initDupItem(dupItem);

		JMenuItem delItem = new JMenuItem("Delete", KeyEvent.VK_D);
		queryMenu.add(delItem);
		initDelItem(delItem);

		queryMenu.addSeparator();

		JMenuItem swapItem = new JMenuItem("Swap", KeyEvent.VK_W);
		queryMenu.add(swapItem);
		initSwapItem(swapItem);

		queryMenu.addSeparator();

		JMenuItem clearItem = new JMenuItem("Clear all", KeyEvent.VK_C);
		queryMenu.add(clearItem);
		initClearItem(clearItem);

		// The Query menu's popup doubles as the list's right-click menu, so both always show the
		// same items. Showing it for the list makes the list its invoker, but it opens for the menu
		// only while the menu is its invoker, so the menu gets it back whenever it closes.
		final JPopupMenu queryMenuPopup = queryMenu.getPopupMenu();
		queryMenuPopup.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				queryMenuPopup.setInvoker(queryMenu);
			}

			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
		return queryMenuPopup;
	}

	/**
	 * Empties the list after a Yes answer. Clearing a non-empty list fires intervalRemoved and so
	 * marks the formulas unsaved. The accelerator is menu shortcut plus Delete, while plain Delete
	 * removes only the selection.
	 */
	private void initClearItem(JMenuItem clearItem) {
		// alt-c
		clearItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				int clear = JOptionPane.showConfirmDialog(getEditField(),
					"Do you want to clear all formulas?",
					"Clear all formulas?", JOptionPane.YES_NO_OPTION);
				if (clear == JOptionPane.YES_OPTION) {
					getEditFieldModel().clear();
				}
			}
		});
		clearItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
	}

	/**
	 * Exchanges the two selected rows. set returns the element it replaced, so one temporary is
	 * enough: with A in row 1 and B in row 4, set(4, A) returns B, then set(1, B). Both calls fire
	 * contentsChanged, and the selection stays on rows 1 and 4.
	 */
	private void initSwapItem(JMenuItem swapItem) {
		// alt-w
		swapItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if (getEditField().getSelectedIndices().length != 2) {
					JOptionPane.showMessageDialog(getEditField(),
							"Please select exactly two formulas!",
							"Selection error", JOptionPane.ERROR_MESSAGE);
				} else {
					int index1 = getEditField().getMinSelectionIndex();
					int index2 = getEditField().getMaxSelectionIndex();
					Formula tmp = (Formula) getEditFieldModel().set(index2,
							getEditFieldModel().get(index1));
					getEditFieldModel().set(index1, tmp);
				}
			}
		});
	}

	/**
	 * Removes every selected row; with nothing selected the loop does not run.
	 */
	private void initDelItem(JMenuItem delItem) {
		// alt-d
		delItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				int[] indices = getEditField().getSelectedIndices();
				// remove from the back so the remaining indices stay valid
				for (int i = indices.length - 1; i >= 0; i--) {
					getEditFieldModel().remove(indices[i]);
					// After each removal the first selected position is selected again. With rows
					// 1 and 3 removed, row 1 ends up holding the formula that was at row 2.
					// setSelectedIndex does nothing for an index at or past the new end of the
					// list.
					getEditField().setSelectedIndex(indices[0]);
				}
			}
		});
		delItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
	}

	/**
	 * Inserts the selected formula a second time at the selected row, which pushes the original
	 * down by one, and keeps the selection on the new row. Both rows hold the same instance: with
	 * row 2 selected, rows 2 and 3 then show the same formula.
	 */
	private void initDupItem(JMenuItem dupItem) {
		// alt-u
		dupItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if (getEditField().getSelectedIndices().length != 1) {
					JOptionPane.showMessageDialog(getEditField(),
							"Please select exactly one formula.",
							"Selection error", JOptionPane.ERROR_MESSAGE);
				} else {
					int selectedIndex = getEditField().getSelectedIndex();
					getEditFieldModel().add(selectedIndex,
							getEditField().getSelectedValue());
					getEditField().setSelectedIndex(selectedIndex);
				}
			}
		});
	}

	/**
	 * Parses a typed formula with the fsq lexer and parser and adds it at the top, selected. Only
	 * a cancelled dialog is skipped. A parse error shows the index carried by the
	 * RecognitionException and adds nothing.
	 */
	private void initNewItem(JMenuItem newItem) {
		// ctrl-n
		newItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				String lispFormula = JOptionPane.showInputDialog(
						getEditField(), "Enter new formula");
				if (lispFormula != null) {
					try {
						CharStream antlrInput = new ANTLRStringStream(
								lispFormula);
						Lexer lexer = new fsqLexer(antlrInput);
						CommonTokenStream tokens = new CommonTokenStream(lexer);
						fsqParser parser = new fsqParser(tokens);
						Formula queryFormula = parser.formula();
						getEditFieldModel().add(0, queryFormula);
						getEditField().setSelectedIndex(0);
					} catch (RecognitionException e) {
						int index = e.index;
						JOptionPane
								.showMessageDialog(
										getEditField(),
										"The formula could not be parsed.  "
												+ "Please refer to the documentation on the syntax "
												+ "of the lisp-like formulas.\n"
												+ "The problem occurred at index" + index + ".",
										"Parse error",
										JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		});
		newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));
	}

	/**
	 * When set, indicates that there are non-saved changes in the formulas,
	 * and hence a prompt for saving should be posed before overwriting
	 * the edit field.
	 */
	private boolean formulasChanged;

	private boolean isFormulasChanged() {
		return formulasChanged;
	}

	private void setFormulasChanged(boolean formulasChanged) {
		this.formulasChanged = formulasChanged;
	}

	/**
	 * Builds the Info menu with Help and About; neither item does more than show a message dialog.
	 */
	private void initInfoMenu(JMenuBar mb) {
		JMenu infoMenu = new JMenu("Info");
		// Alt-I
		infoMenu.setMnemonic(KeyEvent.VK_I);
		mb.add(infoMenu);

		JMenuItem helpItem = new JMenuItem("Help", KeyEvent.VK_H);
		infoMenu.add(helpItem);
		initHelpItem(helpItem);

		JMenuItem aboutItem = new JMenuItem("About", KeyEvent.VK_A);
		infoMenu.add(aboutItem);
		initAboutItem(aboutItem);
	}

	private void initAboutItem(JMenuItem aboutItem) {
		// alt-a
		aboutItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				JOptionPane.showMessageDialog(getFrame(),
					"MonaSearch visualization\n"
							+ "\u00a9 2007 \u2013 2008 "
							+ " Alex Doe\n"
					+ "MonaSearch is free software: you can redistribute it and/or modify\n"
					+ "it under the terms of the GNU General Public License as published by\n"
					+ "the Free Software Foundation, either version 3 of the License, or\n"
					+ "(at your option) any later version.\n"
					+ "MonaSearch is distributed in the hope that it will be useful,\n"
					+ "but WITHOUT ANY WARRANTY; without even the implied warranty of\n"
					+ "MERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE.  See the\n"
					+ "GNU General Public License for more details.\n"
					+ "You should have received a copy of the GNU General Public License\n"
					+ "along with MonaSearch.  If not, see <http://www.gnu.org/licenses/>.",
					"Version Information",
					JOptionPane.INFORMATION_MESSAGE);
			}
		});
	}

	/**
	 * Shows where the documentation can be found; nothing is opened automatically.
	 */
	private void initHelpItem(JMenuItem helpItem) {
		// alt-h
		helpItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				JOptionPane.showMessageDialog(getFrame(),
					"Help documentation can be found at http://monasearch.example/doc/",
					"Documentation website",
					JOptionPane.INFORMATION_MESSAGE);
			}
		});
	}

	// OBJECTS
	/**
	 * The formulas from file.
	 */
	private File queriesFile;

	/**
	 * Results cached for the current treebank. Because this is a HashMap, a resubmitted formula is
	 * recognised through Formula's equals and hashCode.
	 */
	private Map<Formula, List<Sentence>> getResults() {
		return results;
	}

	private Action getQuitAction() {
		return quitAction;
	}

	private JFrame getFrame() {
		return frame;
	}

	/**
	 * Creates the main frame with the size and position stored at the last window close, or 550 by
	 * 400 and centered when nothing is stored. A stored position of exactly (0, 0) also counts as
	 * unset, so a window closed in the top-left corner opens centered next time.
	 */
	private JFrame createFrame(final Action quitAction) {
		JFrame result = new JFrame("MonaSearch");
		int width = getUserPrefs().getInt(PreferenceKeys.widthPrefKey, 550);
		int height = getUserPrefs().getInt(PreferenceKeys.heightPrefKey, 400);
		result.setSize(width, height);
		int xPos = getUserPrefs().getInt(PreferenceKeys.xPrefKey, 0);
		int yPos = getUserPrefs().getInt(PreferenceKeys.yPrefKey, 0);
		if (xPos == 0 && yPos == 0) {
			result.setLocationRelativeTo(null);
		} else {
			result.setLocation(xPos, yPos);
		}
		// instead of EXIT_ON_CLOSE, override window closing:
		result.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// Because the default close operation does nothing, closing is left entirely to this
		// listener. It stores the geometry first and then runs the quit action, which may still
		// cancel; the window then stays open with its geometry already stored. Quitting from the
		// menu stores no geometry.
		result.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				getUserPrefs().putInt(PreferenceKeys.widthPrefKey, result.getWidth());
				getUserPrefs().putInt(PreferenceKeys.heightPrefKey, result.getHeight());
				getUserPrefs().putInt(PreferenceKeys.xPrefKey, result.getX());
				getUserPrefs().putInt(PreferenceKeys.yPrefKey, result.getY());
				quitAction.actionPerformed(new ActionEvent(this,
						ActionEvent.ACTION_FIRST, "close"));
			}
			@Override
			public void windowClosed(WindowEvent evt) {
			}
		});
		return result;
	}

	/**
	 * Places the submit button alone in a panel at the frame's south edge, after initSubmitButton
	 * has configured it.
	 */
	private void initButtonPanel(Action submitAction) {
		JPanel sp = new JPanel();
		initSubmitButton(submitAction);
		sp.add(getSubmitButton());
		getFrame().getContentPane().add(sp, BorderLayout.SOUTH);
	}

	/**
	 * The button runs the shared submit action. The mouse listener only turns its text blue while
	 * the pointer is over it and black again when the pointer leaves.
	 */
	private void initSubmitButton(Action submitAction) {
		getSubmitButton().setToolTipText("Submit the selected query.");
		getSubmitButton().addActionListener(submitAction);
		getSubmitButton().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				submitButton.setForeground(Color.blue);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				submitButton.setForeground(Color.black);
			}

		});
	}

	/**
	 * Runs the selected formula as a query on the chosen treebank. It needs a chosen treebank,
	 * exactly one selected formula and a closed formula. Results already in the cache are shown at
	 * once; otherwise a Querier fetches them in the background and shows them when done.
	 */
	private Action createSubmitAction() {
		Action submitAction = new AbstractAction() {

			private static final long serialVersionUID = -1555084910091509672L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				String corps = getTreebank();
				// The placeholder compared here is the text createTreebankField sets when no
				// treebank preference exists, so the two literals have to stay in step.
				if (corps == null
						|| corps.equals("Please choose a treebank.")) {
					JOptionPane.showMessageDialog(getFrame(),
							"Please select a treebank!", "Treebank missing",
							JOptionPane.ERROR_MESSAGE);
				} else {
					if (getEditField().getSelectedIndices().length != 1) {
						JOptionPane.showMessageDialog(getEditField(),
								"Please select exactly one formula.",
								"Selection error",
								JOptionPane.ERROR_MESSAGE);
					} else {
						Formula formula = (Formula) getEditField()
								.getSelectedValue();
						// Closedness is decided by Formula.isClosed. A formula that is not closed
						// is refused before any query starts.
						if (!formula.isClosed()) {
							JOptionPane
									.showMessageDialog(getEditField(),"Only closed formulas can be used as queries.",
									"Formula error", JOptionPane.ERROR_MESSAGE);
						} else if (!getResults().containsKey(formula)) {
							// TODO do we need a new thread every time or
							// should we instantiate it once?
							Querier querier = new Querier(formula, corps);
							// A SwingWorker runs only once, so each submission gets a new one.
							// Results reach the cache only in its done method, so submitting the
							// same formula again before that starts a second query.
							querier.execute();
						} else {
							// A cached list always belongs to the treebank in use, because
							// choosing a treebank empties the cache.
							List<Sentence> resultsForFormula = getResults()
									.get(formula);
							showResults(formula, resultsForFormula);
						}
					}
				}
			}

		};
		submitAction.putValue(Action.NAME, "Submit");
		// Plain Enter submits; menu shortcut plus Enter is taken by the edit action.
		submitAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		submitAction.putValue(Action.MNEMONIC_KEY, Integer
				.valueOf(KeyEvent.VK_S));
		return submitAction;
	}

	/**
	 * Runs one query off the event dispatch thread and hands its sentences back on it.
	 * doInBackground builds a Query from the formula, the treebank name and MonaSearch's corpora
	 * and Mona file directories and returns its query result. done then caches and shows that
	 * list, unless doInBackground has already reported a failure.
	 */
	private final class Querier extends SwingWorker<List<Sentence>, String> {
		private final Formula formula;

		private final String corps;

		/**
		 * Set by doInBackground after it has caught and reported an exception. done then skips
		 * get, whose value would be the null returned below.
		 */
		boolean somethingWrong = false;

		private Querier(Formula formula, String corps) {
			this.formula = formula;
			this.corps = corps;
		}

		@Override
		public List<Sentence> doInBackground() {
			try {
				Query query = new Query(formula, corps, MonaSearch
						.getCorporaDirectory(), MonaSearch
						.getMonaFileDirectory());
				return query.query();
			} catch (final IOException exc) {
				somethingWrong = true;
				handleException(
						exc,
						"An I/O error occurred, this can be due to various reasons:\n"
								+ "\t-The tree bank is not preprocessed or in an old "
								+ "preprocessing format.  Try loading it again.\n"
								+ "\t-Mona is not installed; get it from http://www.brics.dk/mona"
								+ ".", "Error");
			}
			catch (ClassNotFoundException exc) {
				somethingWrong = true;
				handleException(exc, "Unable to create binary tree.", "Preprocessing problem");
			}
			// Reached only on the two failure paths; done never uses this null, because it checks
			// somethingWrong first.
			return null;
		}

		@Override
		public void done() {
			if (!somethingWrong) {
				try {
					// get does not block here, since done runs after doInBackground has finished.
					// An unchecked exception thrown there comes out as ExecutionException.
					List<Sentence> resultsForFormula = get();
					getResults().put(formula, resultsForFormula);
					showResults(formula, resultsForFormula);
				} catch (InterruptedException exc) {
					// we can ignore this exception, for the thread can
					// only be interrupted by ordinary programme flow
					// after
					// this method has finished execution.
					exc.printStackTrace();
				} catch (ExecutionException exc) {
					// The cause is the exception doInBackground threw; the wrapper itself is
					// reported when it has no cause.
					Throwable cause = exc.getCause();
					if (cause == null) {
						cause = exc;
					}
					handleException(cause,
							"Error getting results from query.", "Error");
				}
			}
		}
	}

	/**
	 * Adds a button that runs the choose-treebank action, placed on the west side of the given
	 * panel, with the same hover colouring as the submit button.
	 */
	private JButton createTreebankButton(JPanel panel, Action chooseTreebankAction) {
		JButton result = new JButton("Treebank");
		result.setToolTipText("Choose a treebank.");
		result.addActionListener(chooseTreebankAction);
		// TODO this is not very nice; at least it would be better if only
		// links were coloured
		result.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				result.setForeground(Color.blue);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				result.setForeground(Color.black);
			}
		});
		panel.add(result, BorderLayout.WEST);
		return result;
	}

	/**
	 * Lets the user pick a treebank file, filtered to the NEGRA export and compiled object file
	 * endings, and makes it current. The absolute path goes into the preferences, which seed this
	 * chooser and the name field on the next start. An export file is first converted by
	 * MonaSearch.convertTreebank on a worker thread; any other file is used as it is.
	 */
	private Action createChooseTreebankAction() {
		Action chooseTreebankAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				String previousFile = getUserPrefs().get(PreferenceKeys.treebankPrefKey, null);
				JFileChooser chooser = new JFileChooser(previousFile);
				FileNameExtensionFilter filter = new FileNameExtensionFilter(
						"NEGRA export file or compiled binary tree file",
						TreebankConverter.NEGRA_EXPORT_FILE_ENDING,
						TreebankConverter.OBJECT_FILE_ENDING);
				chooser.setFileFilter(filter);
				int approval = chooser.showOpenDialog(getFrame());
				final File selectedFile = chooser.getSelectedFile();
				if (approval == JFileChooser.APPROVE_OPTION
						&& selectedFile != null) {
					getUserPrefs().put(PreferenceKeys.treebankPrefKey, selectedFile.getAbsolutePath());
					// Only names that end exactly in ".export" start a conversion.
					if (selectedFile.getName().endsWith(".export")) {
						// The field and the submit button are disabled while the file is
						// converted. The preprocessing worker enables them again in done, which
						// runs whether conversion succeeded or failed.
						getTreebankField().setEnabled(false);
						getSubmitButton().setEnabled(false);
						SwingWorker<Void, String> preprocessor = new SwingWorker<Void, String>() {
							@Override
							protected Void doInBackground() {
								   try {
										// The conversion runs on the worker thread, and each
										// failure is reported through handleException, which shows
										// its dialog on the event thread. OutOfMemoryError is
										// caught too, so a treebank too large for the heap ends in
										// a message naming the -Xmx option.
										MonaSearch.convertTreebank(selectedFile);
									} catch (IOException exc) {
										handleException(exc,
												"Something went wrong in preprocessing the tree bank file:\n" +
												"Is the directory writable?\n" +
												"Maybe the tree bank file is corrupt.",
												"Preprocessing problem");
									} catch (FormatException exc) {
										handleException(exc,
												"Something went wrong in preprocessing the tree bank file:\n" +
												"The format of the tree bank could not be determined; " +
												"for now, only corpora in NEGRA export format can be processed.",
												"Preprocessing problem");
									} catch (OutOfMemoryError exc) {
										handleException(exc,
												"I didn\u2019t manage to preprocess the tree bank file, " +
												"since it is too big.\n" +
												"Try giving java more memory by using the -Xmx option.",
												"Preprocessing problem");
								   }
								return null;
							}
							@Override
								public void done() {
									getTreebankField().setEnabled(true);
									getSubmitButton().setEnabled(true);
								}
						};
						preprocessor.execute();
					}
					// The new name and the empty cache take effect at once, while a conversion may
					// still be running; the disabled submit button keeps queries from starting
					// until done enables it again. Emptying the cache stops results of the
					// previous treebank from being shown for the new one.
					setTreebank(selectedFile.getName());
					getResults().clear();
				}
			}
		};
		chooseTreebankAction.putValue(Action.NAME, "Choose treebank\u2026");
		// Ctrl-T
		chooseTreebankAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		// Alt-c
		chooseTreebankAction.putValue(Action.MNEMONIC_KEY,
				Integer.valueOf(KeyEvent.VK_C));
		return chooseTreebankAction;
	}

	private JTextField getTreebankField() {
		return treebank;
	}

	/**
	 * Creates the read-only, 30-column field that shows the current treebank's file name. At start
	 * it shows the last chosen treebank from the preferences, reduced to its file name, or the
	 * placeholder when none was ever chosen.
	 */
	private JTextField createTreebankField(JPanel panel) {
		JTextField treebankField = new JTextField(30);
		String previousTreebankName = getUserPrefs().get(PreferenceKeys.treebankPrefKey, null);
		if (previousTreebankName != null) {
			File previousTreebank = new File(previousTreebankName);
			previousTreebankName = previousTreebank.getName();
		} else {
			previousTreebankName = "Please choose a treebank.";
		}
		treebankField.setText(previousTreebankName);
		treebankField.setToolTipText("The treebank being queried.");
		treebankField.setName("Treebank");
		treebankField.setEditable(false);
		panel.add(treebankField);
		return treebankField;
	}

	/**
	 * Returns the name used for queries and results: the field text passed through
	 * MonaSearch.stripExtension and then cut to its last path element by File.getName.
	 */
	private String getTreebank() {
		String corps = MonaSearch.stripExtension(treebank.getText());
		corps = new File(corps).getName();
		return corps;
	}

	private void setTreebank(String treebank) {
		this.treebank.setText(treebank);
	}

	private File getQueriesFile() {
		return queriesFile;
	}

	/**
	 * Makes a file the current queries target. The save action then writes there without asking,
	 * the menu item shows "1. " followed by the path, and the absolute path seeds later choosers.
	 * The argument must not be null, since getPath is called on it.
	 */
	private void setQueriesFile(File queriesFile) {
		this.queriesFile = queriesFile;
		String path = queriesFile.getPath();
		getFileNameItem().setText("1. " + path);
		getUserPrefs().put(PreferenceKeys.queriesFilePrefKey, queriesFile.getAbsolutePath());
	}

	/**
	 * Attaches the new menu bar to the frame, which therefore has to exist already.
	 */
	private JMenuBar createMenuBar() {
		JMenuBar mb = new JMenuBar();
		getFrame().setJMenuBar(mb);
		return mb;
	}

	/**
	 * The base file directory.  This is set either once from a
	 * preferences or otherwise, or this method sets it itself (and
	 * stores that in the preferences).
	 * @return the base file directory.
	 * @throws HeadlessException
	 */
	private File initBaseFileDir() throws HeadlessException {
		// The suggestion is the user's home directory followed by a separator, a dot and
		// MonaSearch.PROGRAM_NAME.
		String suggestedDirName = System.getProperty("user.home")
		+ File.separator + "." + MonaSearch.PROGRAM_NAME;
		String saveDirectory = getUserPrefs().get(PreferenceKeys.baseFileDirPrefKey, null);
		File result;
		// With no stored directory the user is asked. Only an approved choice is stored, so after
		// a cancel the suggestion is used for this run and the question comes again on the next
		// start.
		if (saveDirectory == null) {
			File suggestedDir = new File(suggestedDirName);
			JFileChooser chooser = new JFileChooser();
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setSelectedFile(suggestedDir);
			chooser
					.setDialogTitle("Please select a directory where preprocessed "
							+ "treebanks and other files should be stored.");
			// Hidden files are shown so that a dot-named directory like the suggestion stays
			// visible in the chooser.
			chooser.setFileHidingEnabled(false);
			int option = chooser.showOpenDialog(getFrame());
			switch (option) {
			case JFileChooser.APPROVE_OPTION:
				result = chooser.getSelectedFile();
				getUserPrefs().put(PreferenceKeys.baseFileDirPrefKey, result.getAbsolutePath());
				break;
			default:
				result = suggestedDir;
				break;
			}
		} else {
			result = new File(saveDirectory);
		}
		// A missing directory is created with mkdir, which makes only the last level of the path,
		// so its parent has to exist.
		if (!result.exists()) {
			result.mkdir();
		}
		return result;
	}

	/**
	 * The cast holds because createQueryField builds the list on the DefaultListModel from
	 * createEditFieldModel and nothing replaces that model.
	 */
	private DefaultListModel getEditFieldModel() {
		return (DefaultListModel) queryField.getModel();
	}

	/**
	 * Every model event from an add, remove, set or non-empty clear marks the formulas unsaved.
	 * The save, save-as and open actions are the only places that clear the mark again.
	 */
	private DefaultListModel createEditFieldModel() {
		DefaultListModel result = new DefaultListModel();
		result.addListDataListener(new ListDataListener() {
			@Override
			public void contentsChanged(ListDataEvent e) {
				setFormulasChanged(true);
			}

			@Override
			public void intervalAdded(ListDataEvent e) {
				setFormulasChanged(true);
			}

			@Override
			public void intervalRemoved(ListDataEvent e) {
				setFormulasChanged(true);
			}
		});
		return result;
	}

	private JList getEditField() {
		return queryField;
	}

	/**
	 * Creates the formula list, puts it in a scroll pane at the frame's center, and enables
	 * dragging and inserting drops through FormulaTransferHandler.
	 */
	private JList createQueryField(Action editAction, final JPopupMenu editPopup) {
		final JList result = new JList(createEditFieldModel());
		result.setName("The formula edit field.");
		result.setToolTipText("Use the Base and Complex menus to build formulas.");
		result.setVisibleRowCount(10);
		result.setDragEnabled(true);
		result.setTransferHandler(new FormulaTransferHandler());
		result.setDropMode(DropMode.INSERT);
		JScrollPane listScroll = new JScrollPane(result);
		getFrame().getContentPane().add(listScroll, BorderLayout.CENTER);
		result.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// A right click first selects the row under the pointer, so the popup's commands
				// act on the clicked formula. locationToIndex returns the nearest row, so a click
				// below the last row selects that last row.
				if (SwingUtilities.isRightMouseButton(e)) {
					int index = result.locationToIndex(e.getPoint());
					result.setSelectedIndex(index);
				}
				// The popup trigger is tested on both press and release because platforms differ
				// in which of the two events reports it.
				maybeShowPopup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				maybeShowPopup(e);
			}

			private void maybeShowPopup(MouseEvent e) {
				if (e.isPopupTrigger()) {
					editPopup.show(result, e.getX(), e.getY());
				}
			}
		});
		return result;
	}

	/**
	 * The query results for this run of the session, hereby saved.
	 */
	private final Map<Formula, List<Sentence>> results = new HashMap<Formula, List<Sentence>>();

	/**
	 * The submit button.
	 */
	private final JButton submitButton;

	/**
	 * The quit action.
	 */
	private final Action quitAction;

	/**
	 * An empty result list gives an information dialog that prints the formula. Any other list
	 * goes to a new ResultView together with the formula, the treebank name and the quit action.
	 */
	private void showResults(Formula formula,
			List<Sentence> resultsForFormula) {
		if (resultsForFormula.isEmpty()) {
			JOptionPane
					.showMessageDialog(getEditField(),
							"No results for the query:\n"
									+ formula
									+ "\nTry making your query less restrictive.",
							"No results for this query",
							JOptionPane.INFORMATION_MESSAGE);
		} else {
			new ResultView(resultsForFormula, formula, getTreebank(),
					getQuitAction());
		}
	}

	/**
	 * A name is first-order exactly when lower-casing it changes nothing: "x" and "np" are
	 * first-order, while "X" and "Np" are not. Characters without case, such as digits, leave the
	 * name unchanged, so "x1" is first-order.
	 */
	private static boolean isFirstOrder(String name) {
		return name.toLowerCase().equals(name);
	}

	/**
	 * Show the treebank searching UI.
	 */
	public void show() {
		// The constructor builds the whole window but leaves it hidden; this call makes it
		// visible.
		getFrame().setVisible(true);
	}

}
