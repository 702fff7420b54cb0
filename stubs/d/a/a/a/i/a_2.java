package d.a.a.a.i;

/**
 * Stand-in for AwesomeDialog's Closure (com.awesomedialog.blennersilva.awesomedialoglibrary
 * .interfaces.Closure, scrambled as d.a.a.a.i.a_2; not served here): a button callback.
 */
public interface a_2 {

    /** exec(). */
    void a();
}
