package edge;

/** The two edges a crop handle moves, in the order they are moved; either may be null. */
public final class EdgePair {
    public Edge first;
    public Edge second;

    public EdgePair(Edge first, Edge second) {
        this.first = first;
        this.second = second;
    }
}
