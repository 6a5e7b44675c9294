package de.renbetor.sfb.lichtenstein.binarytrees;

/**
 * A node of a tree in libmona: its label bits, its first daughter (left) and next sister (right).
 */
public class mgTreeNode {
  private final long swigCPtr;

  public mgTreeNode(String bits) {
    swigCPtr = MonaJNI.new_mgTreeNode(bits);
  }

  protected static long getCPtr(mgTreeNode obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void setLeftDaughter(mgTreeNode daughter) {
    MonaJNI.mgTreeNode_setLeftDaughter(swigCPtr, this, mgTreeNode.getCPtr(daughter), daughter);
  }

  public void setRightDaughter(mgTreeNode daughter) {
    MonaJNI.mgTreeNode_setRightDaughter(swigCPtr, this, mgTreeNode.getCPtr(daughter), daughter);
  }
}
