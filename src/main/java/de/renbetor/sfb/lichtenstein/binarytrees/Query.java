package de.renbetor.sfb.lichtenstein.binarytrees;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;
import de.renbetor.sfb.lichtenstein.formulas.Formula;
import de.renbetor.sfb.lichtenstein.formulas.Predicate;
import de.renbetor.sfb.lichtenstein.main.MonaSearch;
import de.renbetor.sfb.lichtenstein.treebanks.Sentence;
import de.renbetor.sfb.lichtenstein.treebanks.TreebankConverter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Query {
	private static final String MONA_PROGRAM_OPTIONS = "-xw";
	private static final String MONA_PROGRAM = "mona";
	private static final String MONA_LIBRARY = "mona";
	private static final String MONA_AUTOMATON_FILE_ENDING = ".gta";
	private static final String MONA_INPUT_FILE_ENDING = ".mona";
	static {
		// load the shared library for libmona.
		System.loadLibrary(MONA_LIBRARY);
	}

	/**
	 * The formula to use for querying
	 */
	private final Formula formula;
	/**
	 * the source treebank containing the trees to be queried
	 */
	private final String treeBank;
	private final File corporaDir;

	private final File monaFileDir;

	/**
	 * Constructs a Query specified by the formula to use and the treebank to
	 * query.
	 * 
	 * @param formula
	 *            the formula to use for querying
	 * @param treeBank
	 *            the treebank to query
	 */
	public Query(final Formula formula, final String treeBank,
			final File corporaDirectory, final File monaFileDirectory) {
		super();
		this.formula = formula;
		// Only the file name is kept; any directory part is dropped. The name is later joined with
		// the corpora directory and ".tobj".
		this.treeBank = new File(treeBank).getName();
		this.corporaDir = corporaDirectory;
		this.monaFileDir = monaFileDirectory;
	}

	/**
	 * @return the formula
	 */
	public Formula getFormula() {
		return formula;
	}

	/**
	 * @return the treeBank
	 */
	private String getTreeBank() {
		return treeBank;
	}

	/**
	 * @return the corporaDir
	 */
	private File getCorporaDirectory() {
		return corporaDir;
	}

	/**
	 * @return the monaFileDir
	 */
	private File getMonaFileDirectory() {
		return monaFileDir;
	}

	/**
	 *
	 * querys one formula on the prebuilt treebanks
	 * 
	 * @throws IOException
	 *             if the Mona programm cannot be found or executed or the
	 *             formula file cannot be written
	 */
	public List<Sentence> query() throws IOException, ClassNotFoundException {
		long time = System.currentTimeMillis();
		final Map<String, String> predicates = getPredicates();
		final File monaFile = writeMonaFile(predicates);
		final File automFile = callMona(monaFile);
		if (!MonaSearch.quiet) {
			System.out.println("Automaton computation by Mona took "
					+ (System.currentTimeMillis() - time) + " milliseconds");
		}

		time = System.currentTimeMillis();
		final List<Sentence> results = runAutomatonOnTrees(predicates,
				automFile);
		if (!MonaSearch.quiet) {
			System.out.println("Querying took "
					+ (System.currentTimeMillis() - time) + " milliseconds");
		}
		return results;
	}

	/**
	 * Maps each distinct predicate label of the formula to a MONA variable name.
	 */
	private Map<String, String> getPredicates() {
		// Each distinct label gets one variable, numbered by first occurrence: V0, V1, … A label
		// that repeats in the formula reuses its variable.
		int counter = 0;
		final Map<String, String> predLabels = new HashMap<String, String>();
		final String var = "V";
		for (final Predicate pred : getFormula().getPredicates()) {
			if (!predLabels.containsKey(pred.getLabel())) {
				predLabels.put(pred.getLabel(), var + counter++);
			}
		}
		return Collections.unmodifiableMap(predLabels);
	}

	/**
	 * Declares all labels needed (as MONA `second order variables') in the
	 * given stream
	 * 
	 * @param monaFile
	 *            The stream to declare the labels in
	 * @param predicates
	 *            All labels that will be used in the formula
	 * @throws IOException
	 *             if writing to the stream fails
	 */
	private void declarePredicates(final BufferedWriter monaFile,
			final Map<String, String> predicates) throws IOException {
		// With no predicates, no var2 line is written at all.
		if (!predicates.isEmpty()) {
			monaFile.write("var2 ");
			// Variables are declared in the map's iteration order. toMonaTree builds its bits from
			// the same unchanged map.
			for (final Iterator<String> valueIter = predicates.values()
					.iterator(); valueIter.hasNext();) {
				monaFile.write(valueIter.next());
				if (valueIter.hasNext()) {
					monaFile.write(", ");
				}
			}
			monaFile.write(";");
			monaFile.newLine();
			monaFile.newLine();
		}
	}

	private File writeMonaFile(final Map<String, String> predicates)
			throws IOException {
		// The file name comes from the formula text, so equal formulas share one .mona file and
		// distinct formulas never do.
		final String monaFileName = sanitizeFileName(getFormula().toString());
		final File monaFile = new File(getMonaFileDirectory(), monaFileName
				+ MONA_INPUT_FILE_ENDING);
		BufferedWriter monaWriter = null;
		try {
			// An existing file is reused as it is and not rewritten.
			if (!monaFile.exists()) {
				monaWriter = new BufferedWriter(new FileWriter(monaFile));
				writeMonaPreamble(monaWriter);
				declarePredicates(monaWriter, predicates);
				final MonaFormulaBuilder builder = new MonaFormulaBuilder(
						predicates);
				builder.visit(getFormula());
				monaWriter.write(builder.parse());

				monaWriter.write(";");
				monaWriter.newLine();
				monaWriter.newLine();
				monaWriter.close();
			}
		} catch (final VisitorException | IOException exc) {
			// A half-written file would be reused as it is by later queries, so it is removed.
			if (monaWriter != null) {
				monaWriter.close();
			}
			monaFile.delete();
			throw exc instanceof IOException ? (IOException) exc : new IOException(exc);
		}
		return monaFile;
	}

	private void writeMonaPreamble(final BufferedWriter monaFile)
			throws IOException {
		// The m2l-tree header makes MONA build a tree automaton over binary trees.
		monaFile.write("m2l-tree;");
		monaFile.newLine();
		monaFile.newLine();
		// right_branch(x,y) holds when x is a node and y is in every set that contains x and is
		// closed under taking the .1 successor. That means y is reached from x by zero or more .1
		// steps. Without the first conjunct, it would hold for every y when x (e.g. z.0 of a
		// node z without daughters) is no node.
		monaFile.write("pred right_branch (var1 x,y) =");
		monaFile.newLine();
		monaFile
				.write("\t(ex1 n: n = x) & all2 X: (x in X & (all1 z, w: (z in X & w = z.1) => w in X) ) => y in X;");
		monaFile.newLine();
		monaFile.newLine();
		// dom(x,y) holds when x is a node and y is in every set that contains x and is closed
		// under taking children (w^ = z). That means y is x or lies below it.
		monaFile.write("pred dom(var1 x,y) =");
		monaFile.newLine();
		monaFile
				.write("\t(ex1 n: n = x) & all2 X: (x in X & (all1 z, w: (z in X & w^ = z) => w in X) ) => y in X;");
		monaFile.newLine();
		monaFile.newLine();
	}

	private File callMona(final File monaFile) throws IOException {
		// The name swaps ".mona" for ".gta", so the automaton sits next to its input file.
		final String automFileName = monaFile.getName().replace(
				MONA_INPUT_FILE_ENDING, MONA_AUTOMATON_FILE_ENDING);
		final File automFile = new File(getMonaFileDirectory(), automFileName);
		// An existing automaton file counts as cached, and MONA is not run again.
		if (!automFile.exists()) {
			// Only the bare file name is passed, which is why the working directory is set to the
			// MONA directory.
			final ProcessBuilder monaCaller = new ProcessBuilder(MONA_PROGRAM,
					MONA_PROGRAM_OPTIONS, monaFile.getName());
			monaCaller.directory(getMonaFileDirectory());
			final Process mona = monaCaller.start();
			// Standard output goes into the automaton file and standard error is read on its own
			// thread. Both are drained concurrently, so MONA cannot stall on a full pipe while
			// waitFor blocks.
			final StreamGobbler monaError = new StreamGobbler(mona
					.getErrorStream());
			final OutputStream monaAutomaton = new BufferedOutputStream(
					new FileOutputStream(automFile));
			final StreamGobbler monaOutput = new StreamGobbler(mona
					.getInputStream(), monaAutomaton);
			monaError.start();
			monaOutput.start();
			try {
				final int retVal = mona.waitFor();
				if (retVal != 0) {
					// mona failed. Delete the automaton file.
					automFile.delete();
				}
				// The output thread must finish before the file stream is closed, or trailing
				// bytes would be lost.
				monaOutput.join();
				monaAutomaton.close();
				monaError.join();
			} catch (final InterruptedException e) {
				e.printStackTrace();
				automFile.delete();
			}
		}
		return automFile;
	}

	/**
	 * Turns the given text into a usable file name: the hexadecimal SHA-256 digest of the text.
	 */
	private String sanitizeFileName(final String proposal) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
					.digest(proposal.getBytes(StandardCharsets.UTF_8)));
		} catch (final NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private List<Sentence> runAutomatonOnTrees(
			final Map<String, String> predicates, final File automFile)
			throws IOException, FileNotFoundException, ClassNotFoundException {
		if (!MonaSearch.quiet) {
			System.out.println("Querying " + formula + "…");
		}
		final List<Sentence> results = new ArrayList<Sentence>();
		final mgGta automaton = Mona.mgLoad(automFile.getAbsolutePath());
		if (automaton == null) {
			throw new IOException("MONA gave no automaton for " + formula);
		}
		final File treeFile = new File(getCorporaDirectory(), getTreeBank()
				+ "." + TreebankConverter.OBJECT_FILE_ENDING);
		final ObjectInputStream treeIn = new ObjectInputStream(
				new BufferedInputStream(new FileInputStream(treeFile)));
		try {
			// read trees until the end of the stream is reached
			while (true) {
				final BinaryTree binTree = (BinaryTree) treeIn.readObject();
				if (MonaSearch.verbose) {
					System.out.print("Querying tree: " + binTree.getId()
							+ "\r");
				}
				final mgTreeNode monaTree = toMonaTree(binTree, predicates);
				// Only a result of 1 counts as a match.
				if (Mona.mgCheck(automaton, monaTree) == 1) {
					results.add(new Sentence(binTree.getSentence(), binTree.getId()));
				}
			}
		} catch (final EOFException exc) {
			// the end of the stream ends the loop
		} finally {
			treeIn.close();
		}
		return results;
	}

	private mgTreeNode toMonaTree(final BinaryTree binaryNode,
			final Map<String, String> predicates) {
		return toMonaTree(binaryNode.getRoot(), predicates);
	}

	private mgTreeNode toMonaTree(final BinaryTree.BinaryNode node,
			final Map<String, String> predicates) {
		// Daughters are converted first, so the tree is built bottom-up. A missing daughter stays
		// null.
		mgTreeNode leftDaughter = null;
		if (node.getFirstDaughter() != null) {
			leftDaughter = toMonaTree(node.getFirstDaughter(), predicates);
		}
		mgTreeNode rightDaughter = null;
		if (node.getSecondDaughter() != null) {
			rightDaughter = toMonaTree(node.getSecondDaughter(), predicates);
		}
		final StringBuilder bits = new StringBuilder();
		// Each node gets one bit per predicate, in key-set order. The bit is '1' if any label of
		// the node fully matches the predicate used as a regex; for example, "NP.*" matches
		// "NP-SBJ".
		for (final String pred : predicates.keySet()) {
			boolean match = false;
			final Pattern predPattern = Pattern.compile(pred);
			for (final String label : node.getLabels()) {
				if (predPattern.matcher(label).matches()) {
					match = true;
				}
			}
			if (match) {
				bits.append('1');
			} else {
				bits.append('0');
			}
		}
		// These checks run only when assertions are enabled.
		assert bits.length() == predicates.size() : "bits got lost during construction of tree label";
		assert bits.toString().matches("[01]*");
		final mgTreeNode result = new mgTreeNode(bits.toString());
		result.setLeftDaughter(leftDaughter);
		result.setRightDaughter(rightDaughter);
		return result;
	}
}
