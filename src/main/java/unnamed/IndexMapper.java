package unnamed;

/**
 * Maps an int index to a value of type R; this interface declares no range for the index.
 */
public interface IndexMapper<R> {
    /**
     * Map the given index to the desired output element.
     */
    R map(int index);
}
