package org.welnofen.lib.propeller;

/**
 * User detail key markers.
 */
enum PropellerSDKUserDetail {

  /**
   * The user's unique ID.
   */
  ID("userID"),

  /**
   * A unique access token for the user.
   */
  TOKEN("userToken"),

  /**
   * The user's analytics ID.
   */
  ANALYTICS_ID("userAnalID"),

  /**
   * The user's type.
   */
  TYPE("userType"),

  /**
   * The date the user started the application.
   */
  START_DATE("userStartDate"),

  /**
   * The user's age.
   */
  AGE("userAge"),

  /**
   * The user's country.
   */
  COUNTRY("userCountry");

  //
  // Class members
  //

  /** User detail key marker. */
  private String mValue;


  //
  // Public instance methods
  //

  /**
   * Get the associated user detail key marker.
   * 
   * @return The user detail key marker
   */
  public String value() {
    // Returns the fixed key string for this constant; the same constant always returns the same
    // string.
    return mValue;
  }


  //
  // Default constructor
  //

  /**
   * Construct a PropellerSDKUserDetail.
   * 
   * @param aValue The user detail key marker
   */
  private PropellerSDKUserDetail(String aValue) {
    // The key is assigned only here, once per constant, so each constant keeps the same key for
    // the life of the process.
    mValue = aValue;
  }

}
