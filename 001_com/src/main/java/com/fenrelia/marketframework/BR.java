package com.fenrelia.marketframework;

/**
 * Variable ids of the data-binding layouts. The binding Impl classes use these numbers as
 * literals: 1 is the activity variable of activity_search, 2 the model variable of every layout
 * that declares one.
 */
public class BR {
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int model = 2;
}
