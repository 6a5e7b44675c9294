/*
 * libmona: the native side of binarytrees.MonaJNI. Loads a tree automaton that MONA exported
 * (mona -xw) and runs it bottom-up over trees in the first-daughter/next-sister encoding.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <mona/gta.h>

/* libmonagta expects the program to define the guide; gtaImport sets it. */
Guide guide;

typedef struct mgTreeNode {
	char *bits; /* one '0' or '1' per variable of the automaton, in the order of the file */
	struct mgTreeNode *left, *right; /* first daughter, next sister */
} mgTreeNode;

static State state(GTA *a, SsId d, mgTreeNode *node);

/* The state in state space d of a node labelled bits (NULL: all zeros) with the given children. */
static State step(GTA *a, SsId d, const char *bits, mgTreeNode *left, mgTreeNode *right)
{
	State l = state(a, guide.muLeft[d], left);
	State r = state(a, guide.muRight[d], right);
	bdd_manager *bddm = a->ss[d].bddm;
	bdd_ptr p = BDD_ROOT(bddm, BEH(a->ss[d], l, r));
	while (!bdd_is_leaf(bddm, p))
		p = bits && bits[bdd_ifindex(bddm, p)] == '1' ? bdd_then(bddm, p) : bdd_else(bddm, p);
	return bdd_leaf_value(bddm, p);
}

/* An absent node is in the initial state of its state space. */
static State state(GTA *a, SsId d, mgTreeNode *node)
{
	return node ? step(a, d, node->bits, node->left, node->right) : a->ss[d].initial;
}

JNIEXPORT jlong JNICALL Java_de_renbetor_sfb_lichtenstein_binarytrees_MonaJNI_mgLoad
  (JNIEnv *env, jclass cls, jstring filename)
{
	char **names;
	int *orders;
	SSSet *statespaces;
	const char *file = (*env)->GetStringUTFChars(env, filename, NULL);
	GTA *a = gtaImport((char *) file, &names, &orders, &statespaces, 1);
	(*env)->ReleaseStringUTFChars(env, filename, file);
	return (jlong) (intptr_t) a;
}

JNIEXPORT void JNICALL Java_de_renbetor_sfb_lichtenstein_binarytrees_MonaJNI_mgFree
  (JNIEnv *env, jclass cls, jlong gta, jobject gta_)
{
	gtaFree((GTA *) (intptr_t) gta);
}

/*
 * The tree is the first daughter of MONA's root node (state space 0, label all zeros). Without an
 * automaton (MONA failed) no tree is accepted.
 */
JNIEXPORT jint JNICALL Java_de_renbetor_sfb_lichtenstein_binarytrees_MonaJNI_mgCheck
  (JNIEnv *env, jclass cls, jlong gta, jobject gta_, jlong tree, jobject tree_)
{
	GTA *a = (GTA *) (intptr_t) gta;
	if (a == NULL)
		return 0;
	return a->final[step(a, 0, NULL, (mgTreeNode *) (intptr_t) tree, NULL)];
}

JNIEXPORT jlong JNICALL Java_de_renbetor_sfb_lichtenstein_binarytrees_MonaJNI_new_1mgTreeNode
  (JNIEnv *env, jclass cls, jstring bits)
{
	mgTreeNode *node = calloc(1, sizeof(mgTreeNode));
	const char *chars = (*env)->GetStringUTFChars(env, bits, NULL);
	node->bits = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, bits, chars);
	return (jlong) (intptr_t) node;
}

JNIEXPORT void JNICALL Java_de_renbetor_sfb_lichtenstein_binarytrees_MonaJNI_mgTreeNode_1setLeftDaughter
  (JNIEnv *env, jclass cls, jlong node, jobject node_, jlong daughter, jobject daughter_)
{
	((mgTreeNode *) (intptr_t) node)->left = (mgTreeNode *) (intptr_t) daughter;
}

JNIEXPORT void JNICALL Java_de_renbetor_sfb_lichtenstein_binarytrees_MonaJNI_mgTreeNode_1setRightDaughter
  (JNIEnv *env, jclass cls, jlong node, jobject node_, jlong daughter, jobject daughter_)
{
	((mgTreeNode *) (intptr_t) node)->right = (mgTreeNode *) (intptr_t) daughter;
}
