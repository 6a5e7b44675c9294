package de.renbetor.sfb.lichtenstein.binarytrees;

/**
 * A tree automaton loaded by libmona. The automaton is never freed by this class, so the
 * ownership flag is not kept.
 */
public class mgGta {
  private final long swigCPtr;

  protected mgGta(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(mgGta obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
