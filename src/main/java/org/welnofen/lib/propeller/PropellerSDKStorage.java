package org.welnofen.lib.propeller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Map;

/**
 * Static only class used to store/load data to shared preferences on the device.
 * We use this class as a simple persistent data cache for user details, social
 * login data, dynamic data, tournament info and cooldown values.
 */
final class PropellerSDKStorage {

	/**
	 * Suffixes for the individual storage types used in PSDK.
	 */
	private static final String SHARED_PREFERENCES_QUALIFIER_USER_DETAILS = ".user_details";
	private static final String SHARED_PREFERENCES_QUALIFIER_SOCIAL_LOGIN = ".social_login";
	private static final String SHARED_PREFERENCES_QUALIFIER_DYNAMIC_DATA = ".dynamic_data";
	private static final String SHARED_PREFERENCES_QUALIFIER_TOURNAMENT_INFO = ".tournament_info";
	private static final String SHARED_PREFERENCES_QUALIFIER_COOLDOWN = ".cooldown";

	/**
	 * Constructor disabled, class is only to be used statically.
	 */
	private PropellerSDKStorage() {
		throw new AssertionError("Cannot instantiate " + getClass().getSimpleName());
	}

	/**
	 * Accesses the Android Shared Preferences system using the application context, combining the package
	 * name, the PSDK namespace and the qualifier to form the preferences name.
	 *
	 * @param context
	 *            app context
	 * @param qualifier
	 *            storage qualifier
	 * @return shared preferences instance, or null if context or qualifier is null
	 */
	private static SharedPreferences getSharedPreferences(final Context context, final String qualifier) {
		SharedPreferences sharedPreferences = null;

		if ((null != context) && (null != qualifier)) {
			final Context applicationContext = context.getApplicationContext();

			String sharedPreferencesName = applicationContext.getPackageName();
			sharedPreferencesName += ".psdk";
			sharedPreferencesName += qualifier;

			sharedPreferences = applicationContext.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
		}

		return sharedPreferences;
	}

	/**
	 * Loads data from a pre-set shared preferences object into a bundle.
	 *
	 * @param sharedPreferences
	 *            app shared preferences object
	 * @return bundled properties
	 */
	private static Bundle loadBundle(final SharedPreferences sharedPreferences) {

		Bundle bundle;

		if (null == sharedPreferences)
		{
			bundle = null;
		}
		else
		{
			bundle = new Bundle();
			final Map<String, ?> allData = sharedPreferences.getAll();

			for (final String key : allData.keySet()) {
				if (null != key) {
					final Object rawValue = allData.get(key);

					if (null != rawValue) {
						if (rawValue instanceof String) {
							bundle.putString(key, (String) rawValue);
						} else if (rawValue instanceof Long) {
							bundle.putLong(key, (Long) rawValue);
						} else if (rawValue instanceof Integer) {
							bundle.putInt(key, (Integer) rawValue);
						} else if (rawValue instanceof Double) {
							bundle.putDouble(key, (Double) rawValue);
						} else if (rawValue instanceof Float) {
							bundle.putFloat(key, (Float) rawValue);
						} else if (rawValue instanceof Boolean) {
							bundle.putBoolean(key, (Boolean) rawValue);
						} else {
							PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "Unable to load unhandled type for " + key);
						}
					}
				}
			}
		}

		return bundle;
	}

	/**
	 * Main method for extracting data from a shared preferences object. The default value is returned if the
	 * arguments are unusable or the default value doesn't match the requested class.
	 *
	 * @param sharedPreferences
	 *            app shared preferences object
	 * @param key
	 *            property key string
	 * @param defaultValue
	 *            default return value
	 * @param valueClass
	 *            object class
	 * @return data from shared preferences
	 */
	private static Object loadValue(final SharedPreferences sharedPreferences, final String key, final Object defaultValue, final Class<?> valueClass) {
		Object value = defaultValue;

		if ((null != sharedPreferences) && (null != key) && (null != valueClass) && ((null == defaultValue) || valueClass.equals(value.getClass()))) {
			if (valueClass.equals(String.class)) {
				value = sharedPreferences.getString(key, (String) defaultValue);
			} else if (valueClass.equals(Long.class)) {
				value = sharedPreferences.getLong(key, (Long) defaultValue);
			} else if (valueClass.equals(Integer.class)) {
				value = sharedPreferences.getInt(key, (Integer) defaultValue);
			} else if (valueClass.equals(Float.class)) {
				value = sharedPreferences.getFloat(key, (Float) defaultValue);
			} else if (valueClass.equals(Boolean.class)) {
				value = sharedPreferences.getBoolean(key, (Boolean) defaultValue);
			} else {
				PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "Unable to store unhandled type for " + key);
			}
		}

		return value;
	}

	/**
	 * Extracts data from a bundle object and stores this in a shared preferences object, making sure to store the
	 * object data in the correct format. An empty bundle clears the stored data.
	 *
	 * @param sharedPreferences
	 *            app shared preferences object
	 * @param bundle
	 *            bundled properties
	 * @return data storage success
	 */
	private static boolean storeBundle(final SharedPreferences sharedPreferences, final Bundle bundle) {
		boolean storeSuccess = false;

		if ((null != sharedPreferences) && (null != bundle)) {
			final SharedPreferences.Editor editor = sharedPreferences.edit();

			if ((null == bundle) || bundle.isEmpty()) {
				editor.clear();
			} else {
				for (final String key : bundle.keySet()) {
					if (null != key) {
						final Object rawValue = bundle.get(key);

						if (null == rawValue) {
							editor.remove(key);
						} else {
							if (rawValue instanceof String) {
								editor.putString(key, (String) rawValue);
							} else if (rawValue instanceof Long) {
								editor.putLong(key, (Long) rawValue);
							} else if (rawValue instanceof Integer) {
								editor.putInt(key, (Integer) rawValue);
							} else if (rawValue instanceof Float) {
								editor.putFloat(key, (Float) rawValue);
							} else if (rawValue instanceof Boolean) {
								editor.putBoolean(key, (Boolean) rawValue);
							} else {
								PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "Unable to store unhandled type for " + key);
							}
						}
					}
				}
			}

			storeSuccess = editor.commit();
		}

		return storeSuccess;
	}

	/**
	 * Stores a single value in a shared preferences object, a null value removes the key.
	 *
	 * @param sharedPreferences
	 *            app shared preferences object
	 * @param key
	 *            property key string
	 * @param value
	 *            property value
	 * @param valueClass
	 *            object class
	 * @return data storage success
	 */
	private static boolean storeValue(final SharedPreferences sharedPreferences, final String key, final Object value, final Class<?> valueClass) {
		boolean storeSuccess = false;

		if ((null != sharedPreferences) && (null != key) && (null != valueClass)) {
			final SharedPreferences.Editor editor = sharedPreferences.edit();
			storeSuccess = true;

			if (null == value) {
				editor.remove(key);
			} else if (valueClass.equals(value.getClass())) {
				if (valueClass.equals(String.class)) {
					editor.putString(key, (String) value);
				} else if (valueClass.equals(Long.class)) {
					editor.putLong(key, (Long) value);
				} else if (valueClass.equals(Integer.class)) {
					editor.putInt(key, (Integer) value);
				} else if (valueClass.equals(Float.class)) {
					editor.putFloat(key, (Float) value);
				} else if (valueClass.equals(Boolean.class)) {
					editor.putBoolean(key, (Boolean) value);
				} else {
					PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "Unable to store unhandled type for " + key);
				}
			} else {
				storeSuccess = false;
			}

			if (storeSuccess) {
				storeSuccess = editor.commit();
			}
		}

		return storeSuccess;
	}

	/// Independent shared preferences accessors

	/**
	 * Gets user details shared preferences object
	 *
	 * @param context
	 *            app context
	 * @return shared preferences instance
	 */
	public static SharedPreferences getUserDetailsSharedPreferences(final Context context) {
		return getSharedPreferences(context, SHARED_PREFERENCES_QUALIFIER_USER_DETAILS);
	}

	/**
	 * Gets social login shared preferences object
	 *
	 * @param context
	 *            app context
	 * @return shared preferences instance
	 */
	public static SharedPreferences getSocialLoginSharedPreferences(final Context context) {
		return getSharedPreferences(context, SHARED_PREFERENCES_QUALIFIER_SOCIAL_LOGIN);
	}

	/**
	 * Gets dynamic data shared preferences object
	 *
	 * @param context
	 *            app context
	 * @return shared preferences instance
	 */
	public static SharedPreferences getDynamicDataSharedPreferences(final Context context) {
		return getSharedPreferences(context, SHARED_PREFERENCES_QUALIFIER_DYNAMIC_DATA);
	}

	/**
	 * Gets tournament info shared preferences object
	 *
	 * @param context
	 *            app context
	 * @return shared preferences instance
	 */
	public static SharedPreferences getTournamentInfoSharedPreferences(final Context context) {
		return getSharedPreferences(context, SHARED_PREFERENCES_QUALIFIER_TOURNAMENT_INFO);
	}

	/**
	 * Gets cooldown shared preferences object
	 *
	 * @param context
	 *            app context
	 * @return shared preferences instance
	 */
	public static SharedPreferences getCooldownSharedPreferences(final Context context) {
		return getSharedPreferences(context, SHARED_PREFERENCES_QUALIFIER_COOLDOWN);
	}

	/// Load data methods

	/**
	 * Loads all stored user details back into a bundle.
	 *
	 * @param context
	 *            app context
	 * @return user details bundle
	 */
	public static Bundle loadUserDetails(final Context context) {
		final SharedPreferences Preferences = getUserDetailsSharedPreferences(context);
		final Bundle bundle = loadBundle(Preferences);

		return bundle;
	}

	/**
	 * Loads social login data from persistent storage
	 *
	 * @param context
	 *            app context
	 * @return stored social login data, or null if none
	 */
	public static String loadSocialLoginData(final Context context) {
		final SharedPreferences sharedPreferences = getSocialLoginSharedPreferences(context);

		final String value = (String) loadValue(
			sharedPreferences,
			SHARED_PREFERENCES_QUALIFIER_SOCIAL_LOGIN,
			null,
			String.class
		);

		return value;
	}

	/** Loads the dynamic data back from cache into a bundle.
	 *
	 * @param context
	 *            app context
	 * @return dynamic data bundle
	 */
	public static Bundle loadDynamicData(final Context context) {
		final SharedPreferences Preferences = getDynamicDataSharedPreferences(context);
		final Bundle bundle = loadBundle(Preferences);

		return bundle;
	}

	/**
	 * Loads tournament info back from cache.
	 *
	 * @param context
	 *            app context
	 * @return tournament info string, or null if none
	 */
	public static String loadTournamentInfoData(final Context context) {
		final SharedPreferences sharedPreferences = getTournamentInfoSharedPreferences(context);

		final String value = (String) loadValue(
			sharedPreferences,
			SHARED_PREFERENCES_QUALIFIER_TOURNAMENT_INFO,
			null,
			String.class
		);

		return value;
	}

	/**
	 * Gets the cooldown value from storage, returning the time the cooldown has been set to
	 * or 0 if no cooldown value exists.
	 *
	 * @param context
	 *            app context
	 * @param indexString
	 *            user/index string
	 * @return user cooldown time
	 */
	public static long loadCooldownData(final Context context, final String indexString) {
		final SharedPreferences sharedPreferences = getCooldownSharedPreferences(context);
		final Long value = (Long) loadValue(sharedPreferences, indexString, 0L, Long.class);

		return value;
	}

	/// Store data methods - return bool depending on success

	/**
	 * Stores the latest user details for future use. Only the value types supported by shared
	 * preferences are stored.
	 *
	 * @param context
	 *            app context
	 * @param bundle
	 *            user details bundle
	 * @return data storage success
	 */
	public static boolean storeUserDetails(final Context context, final Bundle bundle) {
		final SharedPreferences Preferences = getUserDetailsSharedPreferences(context);

		final boolean storeStatus = storeBundle(Preferences, bundle);

		return storeStatus;
	}

	/**
	 * Stores social login data
	 *
	 * @param context
	 *            app context
	 * @param provider
	 *            social login data
	 * @return data storage success
	 */
	public static boolean storeSocialLoginData(final Context context, final String provider) {
		final SharedPreferences sharedPreferences = getSocialLoginSharedPreferences(context);

		final boolean storeStatus = storeValue(
			sharedPreferences,
			SHARED_PREFERENCES_QUALIFIER_SOCIAL_LOGIN,
			provider,
			String.class
		);

		return storeStatus;
	}

	/**
	 * Stores the latest batch of dynamic data set. This method takes the param key/values from the bundle
	 * and stores them in the shared preferences object, each new value overwriting the
	 * existing item.
	 *
	 * @param context
	 *            app context
	 * @param bundle
	 *            dynamic data bundle
	 * @return data storage success
	 */
	public static boolean storeDynamicData(final Context context, final Bundle bundle) {
		final SharedPreferences Preferences = getDynamicDataSharedPreferences(context);
		final boolean storeStatus = storeBundle(Preferences, bundle);

		return storeStatus;
	}

	/**
	 * Stores latest tournament info.
	 *
	 * @param context
	 *            app context
	 * @param info
	 *            tournament info string
	 * @return data storage success
	 */
	public static boolean storeTournamentInfoData(final Context context, final String info) {
		final SharedPreferences sharedPreferences = getTournamentInfoSharedPreferences(context);

		final boolean storeStatus = storeValue(
			sharedPreferences,
			SHARED_PREFERENCES_QUALIFIER_TOURNAMENT_INFO,
			info,
			String.class
		);

		return storeStatus;
	}

	/**
	 * Sets the cooldown value in storage and returns whether a value was successfully added or not.
	 *
	 * @param context
	 *            app context
	 * @param indexString
	 *            user/index string
	 * @param time
	 *            cooldown time
	 * @return data storage success
	 */
	public static boolean storeCooldownData(final Context context, final String indexString, final Long time) {
		final SharedPreferences sharedPreferences = getCooldownSharedPreferences(context);

		final boolean storeStatus = storeValue(sharedPreferences, indexString, time, Long.class);

		return storeStatus;
	}
}
