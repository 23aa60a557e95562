package carbon;

/**
 * Ids of carbon's binding variables, as the data-binding build would generate them. 0 (_all)
 * stands for every property at once.
 */
public class BR {
  public static final int _all = 0;

  public static final int data = 1;
}
