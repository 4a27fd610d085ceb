package org.welnofen.lib.propeller;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Simple manager class for social login providers.
 */
final class PropellerSDKSocialProviderManager {

	private Map<String, Set<String>> mProviderCapabilitiesMap;
	private Set<String> mProviders;
	private Set<String> mCapabilities;

	/**
	 * Creates an empty provider manager.
	 */
	public PropellerSDKSocialProviderManager() {
		mProviderCapabilitiesMap = new HashMap<String, Set<String>>();
		mProviders = new HashSet<String>();
		mCapabilities = new HashSet<String>();
	}

	/**
	 * Registers all strings in the array as capabilities for the specified provider.
	 *
	 * @param provider
	 *            social provider
	 * @param capabilities
	 *            capabilities to register
	 */
	public void add(final String provider, final String[] capabilities) {
		add(provider, PropellerSDKUtil.arrayToSet(capabilities));
	}

	/**
	 * Registers all elements in the set as capability strings for the specified provider.
	 *
	 * @param provider
	 *            social provider
	 * @param capabilities
	 *            capabilities to register
	 */
	public void add(final String provider, final Set<String> capabilities) {
		if ((null != provider) && (null != capabilities) && (0 != capabilities.size())) {
			if (!mProviderCapabilitiesMap.containsKey(provider)) {
				mProviderCapabilitiesMap.put(provider, new HashSet<String>());
				mProviders.add(provider);
			}

			mProviderCapabilitiesMap.get(provider).addAll(capabilities);
			mCapabilities.addAll(capabilities);
		}
	}

	/**
	 * Determines whether every string in the array has been registered as a capability for one of the social providers.
	 * <p/>
	 * Note that strings are considered irrespective of the provider(s), if any, to which they are registered.
	 *
	 * @param capabilities
	 *            strings to be tested
	 * @return true, if all are registered or none are given
	 */
	public boolean hasCapabilities(final String[] capabilities) {
		return hasCapabilities(PropellerSDKUtil.arrayToSet(capabilities));
	}

	/**
	 * Determines whether every string in the set has been registered as a capability for any of the social providers.
	 * <p/>
	 * Note that strings are considered irrespective of the provider(s), if any, to which they are registered.
	 *
	 * @param capabilities
	 *            strings to be tested
	 * @return true, if all are registered or none are given
	 */
	public boolean hasCapabilities(final Set<String> capabilities) {
		if ((null != capabilities) && (0 != capabilities.size())) {
			return mCapabilities.containsAll(capabilities);
		}

		return true;
	}

	/**
	 * Determines whether every string in the array has been registered as a capability for the specified provider.
	 *
	 * @param provider
	 *            social login provider selection
	 * @param capabilities
	 *            strings to be tested
	 * @return true, if the provider is known and all strings are registered for it
	 */
	public boolean hasCapabilities(final String provider, final String[] capabilities) {
		return hasCapabilities(provider, PropellerSDKUtil.arrayToSet(capabilities));
	}

	/**
	 * Determines whether every string in the set has been registered as a capability for the specified provider.
	 *
	 * @param provider
	 *            social login provider selection
	 * @param capabilities
	 *            strings to be tested
	 * @return true, if the provider is known and all strings are registered for it
	 */
	public boolean hasCapabilities(final String provider, final Set<String> capabilities) {
		if (null != provider) {
			final Set<String> providerCapabilities = mProviderCapabilitiesMap.get(provider);

			if (null != providerCapabilities) {
				if ((null != capabilities) && (0 != capabilities.size())) {
					return providerCapabilities.containsAll(capabilities);
				}

				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the stored collection of social provider strings.
	 *
	 * @return stored providers
	 */
	public Set<String> getProviders() {
		return new HashSet<String>(mProviders);
	}

	/**
	 * Returns a filtered collection of social provider strings satisfying the capability preferences.
	 *
	 * @param capabilities
	 *            preferred capabilities for providers
	 * @return filtered provider subset
	 */
	public Set<String> getProviders(final String[] capabilities) {
		return getProviders(PropellerSDKUtil.arrayToSet(capabilities));
	}

	/**
	 * Returns a filtered collection of social provider strings satisfying the capability preferences.
	 *
	 * @param capabilities
	 *            preferred capabilities for providers
	 * @return filtered provider subset
	 */
	public Set<String> getProviders(final Set<String> capabilities) {
		final Set<String> filteredProviders;

		if ((null != capabilities) && (0 != capabilities.size())) {
			filteredProviders = new HashSet<String>();

			for (final String provider : mProviders) {
				if (hasCapabilities(provider, capabilities)) {
					filteredProviders.add(provider);
				}
			}
		} else {
			filteredProviders = getProviders();
		}

		return filteredProviders;
	}
}
