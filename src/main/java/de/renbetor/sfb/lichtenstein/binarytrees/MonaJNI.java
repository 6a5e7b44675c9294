/*
 * Static native entry points into libmona; each method that takes a native object receives its
 * address as a long, as the wrappers' getCPtr returns it, together with the Java wrapper object
 * itself.
 */
package de.renbetor.sfb.lichtenstein.binarytrees;

/**
 * The native methods of libmona (src/main/c/mona.c).
 */
class MonaJNI {
  public final static native long mgLoad(String filename);
  public final static native void mgFree(long gta, mgGta gta_);
  public final static native int mgCheck(long gta, mgGta gta_, long t, mgTreeNode t_);
  public final static native long new_mgTreeNode(String bits);
  public final static native void mgTreeNode_setLeftDaughter(long self, mgTreeNode self_, long daughter, mgTreeNode daughter_);
  public final static native void mgTreeNode_setRightDaughter(long self, mgTreeNode self_, long daughter, mgTreeNode daughter_);
}
