// Stand-in for the MileNix host API: thrown when the user aborts a running operation.
package se.dradedex.milenix;

public class OperationAbortedException extends RuntimeException {
}
