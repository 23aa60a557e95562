package de.syreren;

/**
 * Ids of the app's binding variables, as the data-binding build would generate them; the same
 * ids DataBinderMapperImpl names in its BR lookup. 0 (_all) stands for every property at once.
 */
public class BR {
  public static final int _all = 0;

  public static final int data = 1;

  public static final int filter = 2;
}
