package de.renbetor.sfb.lichtenstein.treebanks;

import de.renbetor.sfb.lichtenstein.binarytrees.BinaryTree;
import de.renbetor.sfb.lichtenstein.exceptions.FormatException;
import de.renbetor.sfb.lichtenstein.main.MonaSearch;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * This class implements a converter of the NEGRA Treebank file
 * format.<br>
 * <i>More details:</i><br>
 * It reads a NEGRA export file and writes every tree both as a
 * {@link BinaryTree} and as a {@link SerialTree} for visualisation.<br>
 * Supported file formats are the NEGRA format (v3 and v4).
 * 
 * @see BinaryTree
 */
public class TreebankConverter
// ----------------------------------------------------------------------------
{

	/**
	 * The NEGRA format file ending.
	 */
	public final static String NEGRA_EXPORT_FILE_ENDING = "export";
	
	/**
	 * The treebank object file ending.
	 */
	public final static String OBJECT_FILE_ENDING = "tobj";
	
	/**
	 * The visualisation object file ending.
	 */
	public final static String VISU_FILE_ENDING = "jung";
	
	/**
	 * the NEGRA format version of the corpus being read.
	 */
	private static int format;
	

	/**
	 * prepares an NEGRA corpus file for import into the program.
	 * 
	 * @param corpFile the corpus file to be prepared.
	 * @param destDir directory to save the prepared files.
	 */
	public static void convert(File corpFile, File destDir)
	// ------------------------------------------------------------------------
	throws IOException, FormatException
	{
		if ( !MonaSearch.quiet ) {
			System.out.println("Preprocessing "+corpFile+"…");
		}

		long time = System.currentTimeMillis();
		File inFile = corpFile.getCanonicalFile ();
		// Removes ".export" wherever it occurs in the name, e.g. corpus.export gives corpus.tobj
		// and corpus.jung in destDir.
		String baseFileName = inFile.getName().replace(
				"."+NEGRA_EXPORT_FILE_ENDING, "");

		BufferedReader corpus;
		corpus = new BufferedReader( new FileReader( inFile ) );

		File treeFile = new File(destDir, baseFileName+"."+OBJECT_FILE_ENDING);
		File vizuFile = new File(destDir, baseFileName+"."+VISU_FILE_ENDING);

		// the objects all in a file
		ObjectOutputStream treeOut = new ObjectOutputStream(
				new BufferedOutputStream(
						new FileOutputStream(treeFile)));
		
		// the objects all in a file
		ObjectOutputStream rootOut = new ObjectOutputStream(
				new BufferedOutputStream(
						new FileOutputStream(vizuFile)));
		
		int nbTrees;
		boolean converted = false;
		try {
			nbTrees = parseNegraTrees( corpus, treeOut, rootOut);
			// Closing writes the last buffered trees, so its failure fails the conversion.
			treeOut.close();
			rootOut.close();
			converted = true;
		} finally {
			// These closes matter only after a failure, closing twice does nothing; their failures are ignored.
			try {
				treeOut.close();
			} catch ( IOException e ) {}

			try {
				rootOut.close();
			} catch ( IOException e ) {}

			try {
				corpus.close();
			} catch ( IOException e ) {}

			// An existing object file counts as converted, so a partial one is removed.
			if ( !converted ) {
				treeFile.delete();
				vizuFile.delete();
			}
		}

		time = System.currentTimeMillis() - time;
		if ( !MonaSearch.quiet ) {
			System.out.println( "Preprocessed "+nbTrees+" trees in "
					+time+"ms." );
		}
	}

	/**
	 * This parses an given NEGRA treebank file and writes every tree to the
	 * given object streams.
	 * 
	 * @param corpus
	 *            a BufferedReader for an NEGRA Treebankfile.
	 * @return the number of trees read.
	 * @throws IOException 
	 * @throws FormatException 
	 */
	private static int parseNegraTrees ( BufferedReader corpus, ObjectOutputStream treeOut, ObjectOutputStream rootOut)
	// ------------------------------------------------------------------------
	throws IOException, FormatException
	{
		// determine the format and skip the header
		determineFormat (corpus);
		// determineFormat consumes lines up to #FORMAT; skipHeader then leaves the reader at the
		// start of the first #BOS line.
		skipHeader( corpus );
		

		String bosLine;
		// for every known Tree...
		int nbTrees = 0;
		while ( ( bosLine = corpus.readLine() ) != null ) {
			StringTokenizer tokens = new StringTokenizer( bosLine );
			
			String treeIdLine = tokens.nextToken ();
			// Lines whose first token is %% are comment lines and are skipped.
			if( treeIdLine.equals("%%") ) {
				continue;
			}
			
			// The tree id is the token following #BOS.
			String treeId = tokens.nextToken().trim();
			
			NodeSet forest;
			forest = parseSentenceNodes(corpus);

			Node root = forest.toTree();
			
			// The root starts with no sisters, so its binary node has no next sister.
			BinaryTree.BinaryNode binRoot = root.toBinaryTree(new ArrayList<Node>(), 0);
			
			BinaryTree binTree = new BinaryTree(binRoot,treeId,forest.getSentence());
			
			treeOut.writeObject(binTree);
			
			SerialTree savetree = new SerialTree(root,treeId);

			rootOut.writeObject (savetree);
			
			// Clears each stream's back-reference table, so earlier trees are not held in memory
			// and every tree is written in full.
			treeOut.reset();
			rootOut.reset();
			
			if(MonaSearch.verbose) {
				System.out.print("Preprocessed tree: "
					+treeId+"\r");
			}
			
			nbTrees++;
		}
		return nbTrees;
	}

	/**
	 * This is trying to figure out the version of the NEGRA Treebank using, by
	 * searching the #FORMAT line.
	 * 
	 * @throws IOException
	 * @throws FormatException
	 */
	private static void determineFormat( BufferedReader corpus )
	// ------------------------------------------------------------------------
	throws IOException, FormatException
	{
		boolean formatFound = false;
		// Lines read here are consumed, so #FORMAT must come before the first #BOS line.
		while ( corpus.ready() && !formatFound ) {
			String line = corpus.readLine();
			StringTokenizer t = new StringTokenizer( line );
			if ( t.nextToken().equals( "#FORMAT" ) ) {
				// The number after #FORMAT, e.g. 4, decides in parseSentenceNodes whether a lemma
				// column is read.
				format = Integer.parseInt( t.nextToken() );
				formatFound = true;
			}
		}
		if ( !formatFound ) {
			corpus.close();
			throw new FormatException( "NEGRA format could not be detected." );
		}
	}

	/**
	 * This parses the node lines of one sentence up to the #EOS line.
	 * 
	 * @throws IOException
	 * 
	 * Each line holds the word or node id, the lemma (format 4 only), the
	 * POS tag, the morph tag, the edge label and the parent id.
	 */
	private static NodeSet parseSentenceNodes( BufferedReader corpus )
	// ------------------------------------------------------------------------
	throws IOException
	{
		NodeSet forest = new NodeSet();
		int leafNr = 0;
		String nodeId = null;
		String sentence = "";

		String nodeLine;
		// nodeId is tested before the next read, so the loop stops right after consuming the #EOS
		// line.
		while ( !"#EOS".equals(nodeId) && ( nodeLine = corpus.readLine() ) != null ) {
			StringTokenizer tokens = new StringTokenizer(nodeLine);
			nodeId = tokens.nextToken();
			
			if(!"#EOS".equals(nodeId)) {
				
				String lemmaTag = null;
				// Only format 4 has the lemma column; in other formats leaves get a null lemma.
				if (format == 4) {
					lemmaTag = tokens.nextToken();
				}
				String posTag = tokens.nextToken();
				String morphTag = tokens.nextToken();

				// read the EdgeLabel and Parent
				String edgelabel = tokens.nextToken();
				int parent = Integer.parseInt(tokens.nextToken());
				
				Node node;
				// create the Node:
				if (nodeId.startsWith("#")) {
					node = new Node(Integer
							.parseInt(nodeId.substring(1)),
							parent, posTag, morphTag, edgelabel);
				} else {
					// Leaves are numbered from 0 in sentence order, and each word is followed by a
					// space, e.g. "Das Haus ".
					sentence += nodeId+" ";
					node = new Node(leafNr++, parent,
							posTag, morphTag, edgelabel,
							lemmaTag, nodeId);
				}
				forest.addNode(node);
			}
		}
		forest.setSentence(sentence);
		return forest;
	}

	/**
	 * This reads untill it reaches the #BOS line of the NEGRA Corpus and
	 * leaves the reader positioned before that line.
	 * 
	 * @throws IOException
	 */
	private static void skipHeader( BufferedReader corpus )
	// ------------------------------------------------------------------------
	throws IOException
	{
		boolean header = true;
		while ( corpus.ready() && header ) {
			// Each line is marked before it is read, so reset returns to the start of the #BOS
			// line. A line must stay under 1000 characters for the mark to hold.
			corpus.mark( 1000 );
			String line = corpus.readLine();
			if ( line.startsWith("#BOS") ) {
				header = false;
			}
		}
		corpus.reset();
	}
}
