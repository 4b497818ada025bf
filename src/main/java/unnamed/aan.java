package unnamed;

/** The extra value that the progress and event callbacks pass through as given; it holds nothing. */
public class aan {
}
