package a.a.a;

/**
 * Stand-in (stubs/) for the crash-reporting kit that App hands to b.a.a.a.c_2. It holds nothing.
 */
public class a_2 {
}
