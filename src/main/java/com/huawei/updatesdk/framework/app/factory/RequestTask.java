/*
 * Runs one update-SDK request on an AsyncTask. On the worker thread it builds a response bean for
 * the request's method through ClassFactory, checks connectivity, performs the exchange through a
 * b instance and parses the JSON body into the bean. Failures become numeric response codes and
 * error causes, and only codes 1 and 2 are retried, for at most four attempts in one run. The
 * final bean is kept in the result field and offered to the callback's prePostResult on the worker
 * thread. After the task leaves TaskManager's list, the same bean goes to notifyResult on the main
 * thread.
 */
package com.huawei.updatesdk.framework.app.factory;

import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.support.app.context.AppContext;
import com.huawei.updatesdk.framework.app.factory.bean.BeanBase;
import com.huawei.updatesdk.framework.app.factory.bean.RequestBean;
import com.huawei.updatesdk.framework.app.factory.bean.RequestCallback;
import com.huawei.updatesdk.a.a.a;
import com.huawei.updatesdk.a.a.b.b;
import com.huawei.updatesdk.factory.ClassFactory;
import com.huawei.updatesdk.cache.StringCodec;
import com.huawei.updatesdk.framework.base.util.net.NetworkUtil;
import com.huawei.updatesdk.task.TaskManager;
import com.huawei.updatesdk.task.UserAgent;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class RequestTask extends AsyncTask<RequestBean, Void, BeanBase>
{
    public RequestBean request;
    private RequestCallback callback;
    /**
     * Written by runWithRetry on the worker thread and read by deliverPending in onPostExecute; it
     * stays null until runWithRetry finishes.
     */
    private BeanBase result;
    /**
     * Replaced by a new b on each attempt in requestOnce and cleared by cancelRequest; it is null
     * before the first attempt.
     */
    private b httpClient;
    /**
     * Counts retries already made; shouldRetry increments it and nothing in this class resets it.
     */
    private int retryCount;

    public RequestTask(RequestBean request, RequestCallback callback)
    {
        this.result = null;
        this.httpClient = null;
        this.retryCount = 0;
        this.request = request;
        this.callback = callback;
    }

    /**
     * Sets code 0 only when both JSON parsing and fromJson succeed; on any exception the error is
     * logged and base comes back with its response code unchanged.
     */
    private BeanBase parseResponse(String body, BeanBase base)
    {
        try
        {
            JSONObject resJson = new JSONObject(body);
            base.fromJson(resJson);
            base.setResponseCode(0);
        }
        catch (Exception e)
        {
            a.a(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }
        return base;
    }

    /**
     * Does nothing for a null base, but e must be non-null because its toString becomes the error
     * message.
     */
    private void setFailure(BeanBase base, int errCode, BeanBase.ErrorCause result, Throwable e)
    {
        if (base != null)
        {
            base.setResponseCode(errCode);
            base.setErrorCause(result);
            base.setErrorMessage(e.toString());
        }
    }

    /**
     * The order of tests matters: ConnectException is an IOException and SocketTimeoutException is
     * an InterruptedIOException. Testing IOException or interruption earlier would turn a connect
     * failure (code 1) or a timeout (code 2) into another code, and it would no longer be retried.
     * Exceptions that match no test keep the bean's current code and only get a message.
     */
    private void handleFailure(BeanBase base, Throwable e, String tempUrl)
    {
        if (e instanceof ConnectException)
        {
            setFailure(base, 1, BeanBase.ErrorCause.CONNECT_ERROR, e);
        }
        else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException)
        {
            setFailure(base, 2, BeanBase.ErrorCause.CONNECT_ERROR, e);
        }
        else if (e instanceof IllegalArgumentException)
        {
            setFailure(base, 5, BeanBase.ErrorCause.PARAM_ERROR, e);
        }
        else if (e instanceof IllegalAccessException)
        {
            setFailure(base, 1, BeanBase.ErrorCause.ACCESS_ERROR, e);
        }
        else if (e instanceof ArrayIndexOutOfBoundsException)
        {
            setFailure(base, 6, BeanBase.ErrorCause.INDEX_ERROR, e);
        }
        else if (e instanceof InterruptedException || e instanceof InterruptedIOException)
        {
            // Code 0 makes shouldRetry stop, so an interrupted attempt is not repeated.
            setFailure(base, 0, BeanBase.ErrorCause.INTERRUPTED, e);
            a.b(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        else if (e instanceof IOException)
        {
            setFailure(base, 1, BeanBase.ErrorCause.IO_ERROR, e);
        }
        else if (base != null)
        {
            base.setErrorMessage(e.toString());
        }
        logFailure(tempUrl, e);
    }

    private void logFailure(String tempUrl, Throwable e)
    {
        String prefix = new StringBuilder(StringDecoder._se_v1("").intern()).append(StringDecoder._se_v1("").intern()).append(e.getClass().getName()).append(StringDecoder._se_v1("").intern()).append(tempUrl).append(StringDecoder._se_v1("").intern()).append(request.getMethod()).append(StringDecoder._se_v1("").intern()).append(retryCount).toString();
        String tag = StringDecoder._se_v1("").intern();
        a.a(tag, prefix, e);
        a.b(tag, StringDecoder._se_v1("").intern() + prefix);
    }

    /**
     * True for null or empty bodies and for any body StringCodec.isEnclosed rejects; requestOnce
     * then reports code 1 with INVALID_RESPONSE, which shouldRetry treats as retryable.
     */
    private boolean isInvalidResponse(String body)
    {
        return TextUtils.isEmpty(body) || !StringCodec.isEnclosed(body);
    }

    /**
     * Does nothing once the task is cancelled or has no callback. If no bean was stored, it tries
     * a fresh bean for the method and marks it ACCESS_ERROR. If creation fails, it uses a plain
     * BeanBase with PARAM_ERROR, and both paths set code 1 before notifyResult.
     */
    private void deliverResult(BeanBase base)
    {
        String errorMsg = StringDecoder._se_v1("").intern();
        if (isCancelled() || callback == null)
        {
            return;
        }
        if (base == null)
        {
            // No result was produced: build a failed response for the callback
            String tag = StringDecoder._se_v1("").intern();
            a.c(tag, StringDecoder._se_v1("").intern());
            try
            {
                base = ClassFactory.create(request.getMethod());
            }
            catch (InstantiationException | IllegalAccessException e)
            {
                a.a(tag, new StringBuilder().append(errorMsg).append(request.getMethod()).toString(), e);
            }
            BeanBase.ErrorCause cause;
            if (base == null)
            {
                base = new BeanBase();
                cause = BeanBase.ErrorCause.PARAM_ERROR;
            }
            else
            {
                cause = BeanBase.ErrorCause.ACCESS_ERROR;
            }
            base.setErrorCause(cause);
            base.setResponseCode(1);
        }
        callback.notifyResult(request, base);
    }

    private void logResponse(String body)
    {
        boolean empty = TextUtils.isEmpty(body);
        a.b(StringDecoder._se_v1("").intern(), empty ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern());
    }

    /**
     * Retries only while the task is not cancelled and the code is 1 or 2. retryCount is read
     * before it is incremented: failures seeing 0, 1 and 2 return true, and the fourth failure
     * sees 3 and returns false, so a run makes at most four attempts.
     */
    private boolean shouldRetry(BeanBase base)
    {
        if (isCancelled())
        {
            return false;
        }
        int type = base.getResponseCode();
        if (type != 1 && type != 2)
        {
            return false;
        }
        int next = retryCount++;
        String tag = StringDecoder._se_v1("").intern();
        String separator = StringDecoder._se_v1("").intern();
        if (next >= 3)
        {
            String retryMsg = new StringBuilder(StringDecoder._se_v1("").intern()).append(retryCount).append(separator).append(base.getResponseCode()).toString();
            a.b(tag, retryMsg);
            return false;
        }
        String retryMsg = new StringBuilder(StringDecoder._se_v1("").intern()).append(retryCount).append(separator).append(base.getResponseCode()).toString();
        a.b(tag, retryMsg);
        return true;
    }

    /**
     * Falls back to a fixed string when UserAgent returns null or empty.
     */
    private String getUserAgent()
    {
        String ua = UserAgent.getUserAgent();
        return TextUtils.isEmpty(ua) ? StringDecoder._se_v1("").intern() : ua;
    }

    private void deliverPending()
    {
        deliverResult(result);
    }

    /**
     * Makes one attempt and never throws: every Throwable goes to handleFailure. A null bean,
     * where ClassFactory failed before any exchange, becomes a new BeanBase with code 5 and
     * PARAM_ERROR. With no active network it returns code 3 without contacting anything, and code
     * 3 is not retried.
     */
    public BeanBase requestOnce()
    {
        String separator = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        String headerInfo = StringDecoder._se_v1("").intern();
        BeanBase base = null;
        String tempUrl = null;
        try
        {
            base = ClassFactory.create(RequestTask.this.request.getMethod());
            if (!NetworkUtil.hasActiveNetwork(AppContext.getInstance().getContext()))
            {
                base.setResponseCode(3);
                base.setErrorCause(BeanBase.ErrorCause.NO_NETWORK);
            }
            else
            {
                String url = RequestTask.this.request.getUrl();
                tempUrl = RequestTask.this.request.getTempUrl();
                String infoMsg = new StringBuilder(StringDecoder._se_v1("").intern()).append(RequestTask.this.request.getMethod()).append(tag).append(tempUrl).append(separator).append(url).toString();
                a.b(headerInfo, infoMsg);
                // Stored in httpClient before the call, so cancelRequest can reach the client
                // while this attempt runs.
                b client = RequestTask.this.httpClient = new b();
                String accept = StringDecoder._se_v1("").intern();
                b.a result = client.a(tempUrl, url, accept, getUserAgent(), AppContext.getInstance().getContext());
                String responseBody = result.b();
                base.setHttpCode(result.a());
                a.b(headerInfo, StringDecoder._se_v1("").intern() + base.getHttpCode());
                // Server error (5xx): no retry
                if (result.a() / 100 == 5)
                {
                    // Code 0 makes this attempt final, since shouldRetry repeats only codes 1 and
                    // 2; for example a status of 503 gives 503 / 100 == 5, and the body is never
                    // parsed.
                    base.setResponseCode(0);
                    return base;
                }
                if (isInvalidResponse(responseBody))
                {
                    base.setResponseCode(1);
                    base.setErrorCause(BeanBase.ErrorCause.INVALID_RESPONSE);
                    logResponse(responseBody);
                    return base;
                }
                base = parseResponse(responseBody, base);
                String detail = new StringBuilder(StringDecoder._se_v1("").intern()).append(RequestTask.this.request.getMethod()).append(tag).append(tempUrl).append(separator).append(url).append(StringDecoder._se_v1("").intern()).append(base.toJson()).toString();
                a.b(headerInfo, detail);
            }
        }
        catch (Throwable e)
        {
            handleFailure(base, e, tempUrl);
        }
        if (base == null)
        {
            base = new BeanBase();
            base.setResponseCode(5);
            base.setErrorCause(BeanBase.ErrorCause.PARAM_ERROR);
        }
        return base;
    }

    /**
     * Runs on the worker thread. It registers the task with TaskManager before the attempts, so
     * the task is listed while running, and prePostResult sees the final bean before onPostExecute
     * does.
     */
    @Override
    public BeanBase doInBackground(RequestBean... params)
    {
        String startMsg = StringDecoder._se_v1("").intern() + RequestTask.this.request.getMethod();
        a.b(StringDecoder._se_v1("").intern(), startMsg);
        TaskManager.addTask(RequestTask.this);
        BeanBase result = runWithRetry();
        if (callback != null)
        {
            callback.prePostResult(RequestTask.this.request, result);
        }
        return result;
    }

    /**
     * Runs on the main thread only if the task was not cancelled; it ignores base and delivers the
     * result field, which runWithRetry set to the same bean.
     */
    @Override
    public void onPostExecute(BeanBase base)
    {
        String endMsg = StringDecoder._se_v1("").intern() + RequestTask.this.request.getMethod();
        a.b(StringDecoder._se_v1("").intern(), endMsg);
        TaskManager.getTasks().remove(this);
        deliverPending();
    }

    /**
     * Uses the given executor instead of AsyncTask's default and passes request as the only
     * parameter; doInBackground ignores its parameters and reads the field.
     */
    public final void executeOn(Executor exec)
    {
        executeOnExecutor(exec, new RequestBean[] { request });
    }

    /**
     * Calls a() on the held client and drops the reference. It does not call cancel() itself, and
     * cancel() is what isCancelled in shouldRetry and deliverResult checks.
     */
    public void cancelRequest()
    {
        b client = httpClient;
        if (client != null)
        {
            client.a();
            httpClient = null;
        }
    }

    /**
     * Repeats requestOnce until shouldRetry says stop. The log inside the loop runs only from the
     * second attempt on, because retryCount is 0 and rst is null before the first. Since
     * requestOnce never returns null, shouldRetry always gets a bean, and the last one is stored
     * for onPostExecute.
     */
    public final BeanBase runWithRetry()
    {
        BeanBase rst = null;
        do
        {
            if (retryCount > 0 && rst != null)
            {
                String retryMsg = StringDecoder._se_v1("").intern() + rst.getResponseCode() + StringDecoder._se_v1("").intern() + retryCount;
                a.b(StringDecoder._se_v1("").intern(), retryMsg);
            }
            rst = requestOnce();
        }
        while (shouldRetry(rst));
        result = rst;
        return rst;
    }
}
