/*
 * Static wrappers pass the native pointer held by each Java wrapper object on to MonaJNI; mgLoad
 * turns a zero pointer from loading into null.
 */
package de.renbetor.sfb.lichtenstein.binarytrees;

public class Mona {
  
  public static mgGta mgLoad(String filename) {
    long cPtr = MonaJNI.mgLoad(filename);
    return (cPtr == 0) ? null : new mgGta(cPtr, true);
  }

  public static void mgFree(mgGta gta) {
    MonaJNI.mgFree(mgGta.getCPtr(gta), gta);
  }

  public static int mgCheck(mgGta gta, mgTreeNode t) {
    return MonaJNI.mgCheck(mgGta.getCPtr(gta), gta, mgTreeNode.getCPtr(t), t);
  }

}
