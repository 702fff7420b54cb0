package d.d.b.a.a;

/**
 * Stand-in for GreenDaoUpgradeHelper's MigrationHelper (com.github.yuweiguocn.library.greendao,
 * scrambled as d.d.b.a.a.a_2; not served here). The app only sets its debug flag; no
 * migration is called, so nothing else reads it.
 */
public final class a_2 {

    /** DEBUG: the library logs its migration steps when true. */
    public static boolean a;

    private a_2() {
    }
}
