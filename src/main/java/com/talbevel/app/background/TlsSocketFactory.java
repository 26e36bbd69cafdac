package com.talbevel.app.background;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Socket factory that enables TLSv1.1 and TLSv1.2 on the created sockets.
 */
public class TlsSocketFactory extends SSLSocketFactory {
	/**
	 * Every socket comes from this delegate and then has its protocols restricted.
	 */
	private SSLSocketFactory delegate;

	/**
	 * This is the constructor for the class
	 * @throws KeyManagementException
	 * @throws NoSuchAlgorithmException
	 */
	public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {

		TrustManager[] trustManagers = null;
		KeyManager[] keyManagers = null;
		SSLContext sslcontext = SSLContext.getInstance("TLS");
		// Null key and trust managers make the context use the platform defaults.
		sslcontext.init(keyManagers, trustManagers, null);
		this.delegate = sslcontext.getSocketFactory();
	}

	/**
	 * This method is used to enable Transport Layer Security in the Socket
	 * @param socket
	 * @return
	 */
	private Socket enableTls(Socket socket) {
		// Null and non-SSL sockets are returned unchanged. setEnabledProtocols replaces the whole
		// list, so only TLSv1.1 and TLSv1.2 stay enabled. It throws IllegalArgumentException if
		// the platform supports neither name.
		if (socket != null && (socket instanceof SSLSocket)) {
			((SSLSocket) socket).setEnabledProtocols(new String[] {
					"TLSv1.1",
					"TLSv1.2" });
		}
		return socket;
	}

	/**
	 * This method overrides createSocket()
	 */
	@Override
	public Socket createSocket() throws IOException {
		// An unconnected socket gets its protocols set before it connects.
		return enableTls(delegate.createSocket());
	}

	/**
	 * This method overrides getDefaultCipherSuites
	 */
	@Override
	public String[] getDefaultCipherSuites() {
		return delegate.getDefaultCipherSuites();
	}

	/**
	 * This method overrides getSupportedCipherSuites
	 */
	@Override
	public String[] getSupportedCipherSuites() {
		return delegate.getSupportedCipherSuites();
	}

	/**
	 * This method overrides the createSocket()
	 */
	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose)
			throws IOException {
		// Layers TLS over the already connected socket s.
		return enableTls(delegate.createSocket(s, host, port, autoClose));
	}

	/**
	 * This method overrides the createSocket()
	 */
	@Override
	public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		return enableTls(delegate.createSocket(host, port));
	}

	/**
	 * This method overrides the createSocket()
	 */
	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
			throws IOException, UnknownHostException {
		return enableTls(delegate.createSocket(host, port, localHost, localPort));
	}

	/**
	 * This method overrides the createSocket()
	 */
	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return enableTls(delegate.createSocket(host, port));
	}

	/**
	 * This method overrides the createSocket()
	 */
	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
			throws IOException {
		return enableTls(delegate.createSocket(address, port, localAddress, localPort));
	}

}
