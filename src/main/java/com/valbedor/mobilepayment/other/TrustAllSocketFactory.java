/*
 * SSL socket factory for the Apache HTTP client. It makes its sockets from its own SSLContext,
 * which is initialised with a TrustAllManager as its only trust manager, instead of the keystore
 * handed to the superclass.
 */
package com.valbedor.mobilepayment.other;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 用于自办数字签名证书的HTTPS传输连接安全功能。
 *
 */

public class TrustAllSocketFactory extends SSLSocketFactory {

	/**
	 * Created per instance with the protocol name "SSL". getInstance can throw
	 * NoSuchAlgorithmException, so the constructor must declare it.
	 */
	SSLContext sslContext = SSLContext.getInstance("SSL");

	/**
	 * 构造方法，使用TrustAllManager初始化SSL上下文。
	 *
	 * @param keystore
	 * @throws NoSuchAlgorithmException
	 * @throws KeyManagementException
	 * @throws KeyStoreException
	 * @throws UnrecoverableKeyException
	 */
	public TrustAllSocketFactory(KeyStore keystore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		// The parent factory is built from keystore, but the two createSocket overrides take their
		// sockets from sslContext instead.
		super(keystore);

		TrustManager tm = new TrustAllManager(this);

		// Null key managers mean no client certificate is offered. A null SecureRandom means the
		// default source is used.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	/**
	 * 创建SSL安全连接的Socket。
	 * @return 返回创建的Socket。
	 * @throws IOException
	 */
	@Override
	public Socket createSocket() throws IOException {
		// Returns an unconnected socket; the connection manager connects it later.
		return sslContext.getSocketFactory().createSocket();
	}

	/**
	 * 在已有连接上创建SSL安全连接的Socket。
	 * @param socket 基于传输控制协议的数据连接
	 * @param host 主机名称
	 * @param port 主机端口。
	 * @param autoClose 自动关闭
	 * @return 返回创建的Socket。
	 * @throws IOException
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException, UnknownHostException {
		// Layers SSL over an already connected socket. autoClose decides whether closing the SSL
		// socket also closes the one underneath.
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}

}
