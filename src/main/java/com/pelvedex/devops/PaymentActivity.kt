/*
 * Starts an Alipay payment for the good held in GoodData.current. A tap on the Alipay button posts
 * the good id and channel to payments/pay through ApiClient with a PayCallback. On an ok reply,
 * that callback takes the order string from the returned url and calls PayTask.payV2 on a new
 * thread. The result travels as a what=1 Message to payHandler, which is bound to the main looper
 * and shows the success or failure toast. The companion functions give the nested classes access
 * to the activity's private handler fields.
 */
package com.pelvedex.devops

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import a.a.b
import com.a.f.g
import com.alipay.sdk.app.PayTask
import com.pelvedex.devops.common.ApiClient
import com.pelvedex.devops.common.setTransparentStatusBar
import com.pelvedex.devops.common.setupToolbar
import com.pelvedex.devops.common.showToast
import com.pelvedex.devops.models.GoodData
import org.json.JSONObject

class PaymentActivity : AppCompatActivity() {

    /**
     * Used only to post the delayed PurchasedRunnable after a successful payment.
     */
    private val handler = Handler()
    private val payHandler = PayHandler(this, Looper.getMainLooper())

    class PayCallback(private val activity: PaymentActivity, private val channel: String) : g {
        // If "ok" is false, the server's message is shown when it is non-empty. If "ok" is true,
        // Alipay starts only for the alipay_mobile channel; any other channel shows the payment
        // failure toast. getBoolean throws a JSONException when "ok" is absent.
        override fun a(ret: JSONObject) {
            if (ret.getBoolean("ok")) {
                when (channel) {
                    "alipay_mobile" -> {
                        Thread({

                            val payInfo: String
                            try {
                                val url = ret.getString("url")
                                // keep only the part after "?" as the order info
                                val index = url.indexOf("?")
                                // A url ending in "pay?a=1&b=2" gives payInfo "a=1&b=2"; a url
                                // without "?" is used whole.
                                payInfo = if (index != -1) url.substring(index + 1, url.length) else url
                            } catch (e: Exception) {
                                b.a(e)
                                // A missing url ends the thread without a toast or a message to
                                // payHandler.
                                return@Thread
                            }
                            val alipay = PayTask(activity)
                            val msg = Message()
                            msg.what = 1
                            // payV2 runs on this worker thread rather than the main thread, and
                            // its result map is carried in msg.obj to the main-looper handler.
                            msg.obj = alipay.payV2(payInfo, true)
                            getPayHandler(activity).sendMessage(msg)
                        }).start()
                    }
                    else -> {
                        b.a("No data field")
                        showToast(activity, activity.getString(R.string.payment_fail), false)
                    }
                }
            } else {
                val message = ret.optString("message")
                if (message != "") {
                    showToast(activity, ret.optString("message"), false)
                }
            }
        }

        // Any request error shows the payment failure toast.
        override fun a(anError: com.a.d.a_2) {
            showToast(activity, activity.getString(R.string.payment_fail), false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_payment_activity)

        setTransparentStatusBar(window)
        setupToolbar(this, R.string.pay)

        // The price is stored in hundredths and shown divided by 100, so 1990 is shown as 19.9. A
        // price of 0 leaves the layout's text unchanged.
        if (GoodData.current.price != 0) {
            findViewById<TextView>(ResourceIds.Id.txtPrice).text = (GoodData.current.price!! / 100.0f).toString()
        }

        findViewById<TextView>(ResourceIds.Id.txtTraffic).text = GoodData.current.title.toString()

        findViewById<ImageView>(ResourceIds.Id.btnAlipay).setOnClickListener {
            val goodId = GoodData.current.goodid
            if (goodId != null) {
                // Only Alipay starts a payment. Without a good id, and for the WeChat button, a
                // fixed message toast is shown instead.
                startPayment(this, goodId, "alipay_mobile")
            } else {
                showToast(this, "请联系客服", false)
            }
        }

        findViewById<ImageView>(ResourceIds.Id.btnWechat).setOnClickListener {
            showToast(this, "请联系客服", false)
        }
    }

    class PayHandler(private val activity: PaymentActivity, looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                // what 1 is the only message handled, and its obj must be the Map returned by
                // payV2 or the cast fails.
                val result = msg.obj as Map<String, String>
                // Only a resultStatus of "9000" counts as success; any other or missing status
                // shows the failure toast.
                if (TextUtils.equals(result["resultStatus"], "9000")) {
                    showToast(activity, activity.getString(R.string.payment_success), true)
                    getHandler(activity).postDelayed(PurchasedRunnable(this), 1000)
                    activity.finish()
                } else {
                    showToast(activity, activity.getString(R.string.payment_fail), false)
                }
            }
        }

        /**
         * After the 1-second delay, sets the held activity's txtPrice to a fixed purchased text.
         */
        class PurchasedRunnable(private val payHandler: PayHandler) : Runnable {
            override fun run() {
                payHandler.activity.findViewById<TextView>(ResourceIds.Id.txtPrice).text = "已购买"
            }
        }
    }

    companion object {
        fun startPayment(activity: PaymentActivity, goodId: String, channel: String) {
            val data = JSONObject()
            data.put("channel", channel)
            data.put("goodId", goodId)

            ApiClient.post(activity, "payments/pay", data, PayCallback(activity, channel))
            // RESULT_OK is set as soon as the request is sent, before the server replies or the
            // payment completes.
            activity.setResult(Activity.RESULT_OK)
        }

        fun getPayHandler(activity: PaymentActivity): PayHandler {
            return activity.payHandler
        }

        fun getHandler(activity: PaymentActivity): Handler {
            return activity.handler
        }
    }
}
