package de.renbetor.sfb.lichtenstein.binarytrees;

/**
 * A tree automaton loaded by libmona.
 */
public class mgGta {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected mgGta(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(mgGta obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
