/*
 * Sends one HTTP POST with a string body and leaves the outcome in static fields rather than in
 * its return value. The response text goes to AsyGlobalInfo.netResult, which stays null on an
 * empty reply or any failure. A JSESSIONID cookie from the server replaces AsyGlobalInfo.cookie,
 * and the next request sends it back. Every call builds a fresh client and connection manager. The
 * session id and cookie headers are read from AsyGlobalInfo. doInBackground always returns 0, so
 * callers must read netResult after the task finishes.
 */
package com.valbedor.mobilepayment.other;

import com.valbedor.mobilepayment.global.AsyGlobalInfo;
import com.valbedor.mobilepayment.utils.LogUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * 异步http Post任务类</br> 用于从服务器端获取xml文档。
 */
public class HttpPostTask extends BaseTask {

    /**
     * Writes body straight into the request stream when the entity is sent. writeTo encodes the
     * text with String.getBytes(), the platform default charset, and does not read the charset
     * field.
     */
    class BodyProducer implements ContentProducer {
        public String charset, body;

        public void writeTo(OutputStream outstream) throws IOException {
            DataOutputStream dos = new DataOutputStream(outstream);
            dos.write(body.getBytes());
            dos.flush();
        }
    }

    private String url;

    private String body;

    /**
     * 构造方法
     *
     * @param listener 回调的目标对象
     * @param urlStr   http请求的url
     * @param body     请求体
     */
    public HttpPostTask(TaskListener listener, String urlStr, String body) {
        super(listener);
        this.url = urlStr;
        this.body = body;
        this.silent = false;
    }

    @Override
    public Integer doInBackground()
            throws KeyStoreException, NoSuchAlgorithmException,
            CertificateException, IOException, KeyManagementException,
            UnrecoverableKeyException {
        // Cleared first, so a result left by an earlier request is never mistaken for this one's.
        AsyGlobalInfo.netResult = null;
        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        // Plain sockets are used for http on port 80, and the library's default SSL factory for
        // https on port 443.
        registry.register(new Scheme("https", sf, 443));

        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
                registry);

        // A new client per call starts with an empty cookie store. The only session state that
        // carries over between tasks is what this method writes back into AsyGlobalInfo.
        HttpClient client = new DefaultHttpClient(ccm, params);

        // 设置超时时间
        client.getParams().setIntParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, 90000);
        // Connect timeout is 90000 ms, which is 90 s. Read timeout is 1000000 ms, about 16.7
        // minutes of silence before a read fails.
        client.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT,
                1000000);
        client.getParams().setIntParameter(
                CoreConnectionPNames.SOCKET_BUFFER_SIZE, 4096);

        HttpPost post = new HttpPost(url.trim());
        post.setHeader("sessionId", AsyGlobalInfo.sessionID);
        // The cookie header carries the "JSESSIONID=value" string that the loop below saved from
        // the previous response.
        post.setHeader("cookie", AsyGlobalInfo.cookie);

        BodyProducer bodyProducer = new BodyProducer();
        bodyProducer.body = body;
        bodyProducer.charset = "utf-8";

        // EntityTemplate reports its length as -1, because the body is only produced when writeTo
        // runs.
        post.setEntity(new EntityTemplate(bodyProducer));
        // 交易数据通讯
        ResponseHandler<String> resHandler = new BasicResponseHandler();
        try {
            // BasicResponseHandler returns the body as a String for a 2xx status. For a status of
            // 300 or above it throws HttpResponseException, and the catch below turns that into a
            // null result.
            String respContent = client.execute(post, resHandler);
            LogUtils.i("HttpTask respContent=[" + respContent + "]");
            if (respContent == null || respContent.equals("")) {
                AsyGlobalInfo.netResult = null;
                AsyGlobalInfo.currentHttpTask = null;
            } else {
                AsyGlobalInfo.netResult = respContent;
            }
        } catch (Exception e) {
            AsyGlobalInfo.netResult = null;
            AsyGlobalInfo.currentHttpTask = null;
            e.printStackTrace();
        }

        // 获得所有返回的cookie
        List<Cookie> cookies = ((AbstractHttpClient) client).getCookieStore()
                .getCookies();
        // The cookie store is read even after a failed request. Only the first JSESSIONID found is
        // kept, and it is stored in the ready-to-send "JSESSIONID=value" form.
        for (int i = 0; i < cookies.size(); i++) {
            if ("JSESSIONID".equals(cookies.get(i).getName())) {
                AsyGlobalInfo.cookie = "JSESSIONID="
                        + (cookies.get(i).getValue());
                break;
            }
        }
        // The return value carries nothing; every path returns 0.
        return 0;
    }

}
