/*
 * Lets users reorder or copy formula entries in a Swing list backed by a DefaultListModel by drag
 * and drop within this JVM. createTransferable stores the selected indices and formulas in fields.
 * importData inserts the dropped formulas at the drop index and shifts the stored indices that lie
 * at or after it. exportDone then removes the original rows when the action was a move. The fields
 * carry one drag's state from export, through the drop, to cleanup.
 */
package de.renbetor.sfb.lichtenstein.UI;

import de.renbetor.sfb.lichtenstein.formulas.Formula;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.activation.ActivationDataFlavor;
import javax.activation.DataHandler;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

/**
 * To handle drag and drop operations in the UI.
 *
 */
public class FormulaTransferHandler extends TransferHandler {

	private static final long serialVersionUID = 4382734030287436893L;
	/**
	 * The local object-reference MIME type passes the array itself rather than a serialized copy,
	 * so canImport accepts only drops coming from inside this JVM.
	 */
	private final DataFlavor localFormulaFlavor = new ActivationDataFlavor(
			Formula[].class, "application/x-java-jvm-local-objectref",
			"Arrays of formulas");
	private Formula[] transferedFormulas;
	private int[] indicesToRemove;

	@Override
	protected Transferable createTransferable(JComponent c) {
		JList formulaList = (JList) c;
		indicesToRemove = formulaList.getSelectedIndices();
		Object[] selectedFormulas = formulaList.getSelectedValues();
		transferedFormulas = new Formula[selectedFormulas.length];
		// Fill the transferedFormulas with the content of the selectedFormulas
		for (int i = 0; i < selectedFormulas.length; i++) {
			transferedFormulas[i] = (Formula) selectedFormulas[i]; 			
		}
		return new DataHandler(transferedFormulas, localFormulaFlavor
				.getMimeType());
	}

	@Override
	public boolean canImport(TransferSupport info) {
		return info.isDrop() && info.isDataFlavorSupported(localFormulaFlavor);
	}

	@Override
	public int getSourceActions(JComponent c) {
		return TransferHandler.COPY_OR_MOVE;
	}

	@Override
	public boolean importData(TransferHandler.TransferSupport info) {
		if (canImport(info)) {
			try {
				Formula[] formulas = (Formula[]) info.getTransferable()
						.getTransferData(localFormulaFlavor);
				JList.DropLocation dl = (JList.DropLocation) info
						.getDropLocation();
				int index = dl.getIndex();
				// Shift indices, if necessary.
				// This is needed if we are moving formula entries to lower list
				// indices.
				// Otherwise, this loop has no effect.
				for (int i = 0; i < indicesToRemove.length; i++) {
					// Example: moving rows 5 and 6 to index 2 inserts two rows above them, so they
					// become 7 and 8; a drop below them leaves their indices unchanged.
					if (index <= indicesToRemove[i])
						indicesToRemove[i] += transferedFormulas.length;
				}
				DefaultListModel listModel = (DefaultListModel) ((JList) info
						.getComponent()).getModel();
				for (Formula element : formulas) {
					// Incrementing the index keeps the dropped formulas in their original order.
					listModel.add(index++, element);
				}
				return true;
			} catch (UnsupportedFlavorException ufe) {
				ufe.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		return false;
	}

	@Override
	protected void exportDone(JComponent c, Transferable data, int action) {
		if (action == TransferHandler.MOVE && transferedFormulas != null) {
			JList list = (JList) c;
			DefaultListModel model = (DefaultListModel) list.getModel();
			// Remove inverse order.
			for (int i = indicesToRemove.length - 1; i >= 0; i--) {
				model.remove(indicesToRemove[i]);
			}
		}
	}
}
