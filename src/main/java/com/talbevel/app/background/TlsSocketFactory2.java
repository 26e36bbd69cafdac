/*
 * An Apache HttpClient SSL socket factory that builds its sockets from its own TLSv1.2 SSLContext,
 * which trusts through a ChainTrustManager made from the given trust store. Both createSocket
 * overrides delegate to that context's socket factory, and getSslContext exposes the context.
 */
package com.talbevel.app.background;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TlsSocketFactory2 extends SSLSocketFactory
{
    SSLContext sslContext;

    public TlsSocketFactory2(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);       
        
        sslContext = SSLContext.getInstance("TLSv1.2");
        
        ChainTrustManager x509tm = new ChainTrustManager(truststore);
        // No key managers are passed, so no client certificate is offered, and the random source
        // is left to the default.
        sslContext.init(null, new TrustManager[]{x509tm}, null);
    }
    
    public SSLContext getSslContext()
    {
    	return this.sslContext;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already-connected socket.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override 
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }    
}
