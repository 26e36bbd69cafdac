package com.talbevel.app.background;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Tries the system trust check first. If that fails, it reorders the chain and validates it with
 * PKIX against the given key store.
 */
public class ChainTrustManager implements X509TrustManager {

	private final KeyStore keyStore;    // Trusted certificates used when the default check fails

	private final X509TrustManager defaultTrustManager; //Standard system Trust Manager

	/**
	 * Constructor for the chain trust manager.
	 *
	 * @param _keyStore Key store
	 */
	public ChainTrustManager(KeyStore _keyStore) 
			throws NoSuchAlgorithmException, KeyStoreException {
		this.keyStore = _keyStore;
		TrustManagerFactory factory = TrustManagerFactory.getInstance("X509");

		// A null key store makes the factory use the system trust anchors. The first manager
		// returned is assumed to be an X509TrustManager.
		factory.init((KeyStore) null);

		// Hold on to the default trust manager
		this.defaultTrustManager = (X509TrustManager)factory.getTrustManagers()[0];
	}

	/**
	 * Look for the root certificate (self-signed and no parent).
	 *
	 * @param list Certificates that form the trust path
	 * @return X509Certificate corresponding to the root of the trust path
	 */
	private X509Certificate findRootCertificate(
			List<X509Certificate> list) {

		// The root is the first certificate whose issuer is not in the list, or is itself. An
		// empty list returns null.
		for(X509Certificate parent: list) {

			X509Certificate child = findIssuerCertificate(parent, list);

			// Here child holds the issuer that was found for parent.
			if( (null == child) || (child.equals(parent)) ) {
				return parent;
			}
		}

		return null;
	}

	/**
	 * Look for a child of the given certificate.
	 * A cert is a child of another if it's value Issuer value equals the parent's subject value
	 *
	 * @param parent - Parent certificate
	 * @param certificateList List of certificates to search
	 * @return Child X509Certificate
	 */
	private X509Certificate findChildCertificate(X509Certificate parent, 
			List<X509Certificate> certificateList) {

		for(X509Certificate child: certificateList) {

			Principal subjectDN = parent.getSubjectDN();
			Principal childIssuerDN = child.getIssuerDN();

			// The self-match check stops a self-signed root from being found as its own child.
			if( (childIssuerDN.equals(subjectDN) ) && (!child.equals(parent)) ) {

				return child;
			}
		}

		return null;
	}

	/**
	 * Get the parent certificate from the list
	 *
	 * @param child Certificate to look up the parent for
	 * @param certificateList List of certificates
	 * @return The parent certificate, null if not found
	 */
	private X509Certificate findIssuerCertificate(X509Certificate child,
			List<X509Certificate> certificateList) {

		for(X509Certificate parent: certificateList) {
			Principal childDN = child.getIssuerDN();
			Principal parentSubject = parent.getSubjectDN();
			if(parentSubject.equals(childDN)) {
				return parent;
			}
		}

		return null;
	}

	/**
	 * Reorder the certificate to be in order so they can form a trust chain
	 *
	 * @param certificates Certificates that form a chain but are not ordered.
	 * @return Ordered certificTes
	 */
	private X509Certificate[] orderChain(X509Certificate[] certificates) {

		//Sequential array of ordered certificates
		X509Certificate[] orderedCertificates = new X509Certificate[certificates.length];    
		List<X509Certificate> list = Arrays.asList(certificates);

		// The root goes in the last slot and each child fills the slot before it, so the leaf ends
		// at index 0. If the chain breaks early, the slots below position stay null.
		int position = certificates.length - 1;
		//Find the root certificate
		X509Certificate parent = findRootCertificate(list);
		orderedCertificates[position] = parent;

		//Go up the tree, finding the child of each parent until a child can't be found.
		while(position > 0) {
			X509Certificate child = findChildCertificate(parent, list);
			if(null == child) {
				break;
			}
			orderedCertificates[--position] = child;
			parent = child;
		}

		return orderedCertificates;

	}

	/**
	 * Check if the server is trusted by looking at the certificate chain
	 */
	@Override
	public void checkServerTrusted(X509Certificate[] certificates, String authType)
	throws CertificateException {

		try {
			// If the system check passes, the fallback is never used.
			defaultTrustManager.checkServerTrusted(certificates, authType);

		} catch (CertificateException ce) {
			try {
				X509Certificate[] orderedCertificates = orderChain(certificates);
				CertPathValidator validator = CertPathValidator.getInstance("PKIX");
				CertPath path = CertificateFactory.getInstance("X509")
						.generateCertPath(Arrays.asList(orderedCertificates));

				// Trusted entries in keyStore become the PKIX trust anchors. A store with no
				// trusted certificate entries makes this throw, and the catch below handles it.
				PKIXParameters params = new PKIXParameters(keyStore);
				// Revocation is not checked in the fallback.
				params.setRevocationEnabled(false);
				validator.validate(path, params);
			} catch(Exception e) {
				// Any failure in the fallback rethrows the system check's exception, so callers
				// see the first reason.
				throw ce;
			}
		}
	}

	/**
	 * Client certificates are not checked.
	 */
	@Override
	public void checkClientTrusted(X509Certificate[] certificates, String authType)
	throws CertificateException {

	}

	/**
	 * Returns no accepted issuers.
	 */
	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
