/*
 * Shared helpers for activities: custom toasts, dialogs and toolbars, form posting, list fetching,
 * line-chart setup and an app update flow. Network helpers pass ApiClient an anonymous object. Its
 * JSONObject override checks the ok field, and its error override shows the network-problem toast.
 * Results reach callers through lambdas or through setResult and finish. The update flow keeps its
 * state in top-level variables: checkForUpdate stores latestVersion and downloadUrl, and
 * downloadApk reads them, so a download only makes sense after a check has filled them.
 * computeChartOffset yields the offset that fillChartData takes, and the data and dataX lists it
 * fills are what setupLineChart draws.
 */
package com.pelvedex.devops.common

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.os.Build
import android.os.Environment
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.a.f.d_2
import com.a.f.e_2
import com.a.f.g
import com.github.a.a.b_2
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.LargeValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelvedex.devops.R
import com.pelvedex.devops.models.ChartData

import java.io.File

import kotlin.math.sign

import org.json.JSONArray
import org.json.JSONObject

/**
 * Only code in this file can change currentVersion. checkForUpdate compares latestVersion against
 * it.
 */
var currentVersion: String = "2.0.2"
    private set
/**
 * latestVersion and downloadUrl start empty and are set by checkForUpdate. downloadApk builds its
 * file name and request from them.
 */
var latestVersion: String = ""
var downloadUrl: String = ""

/**
 * Every message goes to Logcat at error level under one fixed tag.
 */
fun logError(msg: String) {
    Log.e("SampleTool", msg)
}

/**
 * Uses the default shared preferences file, so every caller reads and writes the same store.
 */
fun Context.getPreferences(): SharedPreferences {
    return PreferenceManager.getDefaultSharedPreferences(this)
}

/**
 * The extension above compiles to a static getPreferences(Context), so this wrapper needs its own
 * JVM name to avoid a clashing signature.
 */
@JvmName("getPreferencesOf")
fun getPreferences(context: Context): SharedPreferences {
    return context.getPreferences()
}

/**
 * Builds a non-cancelable dialog, 180 by 100 dp, holding three animated images and a message. The
 * caller must show and dismiss it.
 */
fun Context.createProgressDialog(msg: String): Dialog {
    val view = LayoutInflater.from(this).inflate(R.layout.my_progress_dialog, null)
    val iv1 = view.findViewById<ImageView>(R.id.iv_progressDialog1)
    val iv2 = view.findViewById<ImageView>(R.id.iv_progressDialog2)
    val iv3 = view.findViewById<ImageView>(R.id.iv_progressDialog3)
    val tv = view.findViewById<TextView>(R.id.tv_progressDialog)
    val animation = AnimationUtils.loadAnimation(this, R.anim.my_progress_dialog_anim)
    // The first image runs its own animation, while the other two share one Animation instance and
    // so move in step.
    iv1.startAnimation(AnimationUtils.loadAnimation(this, R.anim.my_progress_dialog_anim1))
    iv2.startAnimation(animation)
    iv3.startAnimation(animation)
    tv.text = msg
    Dialog(this, R.style.myProgressDialog).apply {
        setCancelable(false)
        window.setBackgroundDrawableResource(R.drawable.bg_icon_2)
        setContentView(
            view, LinearLayout.LayoutParams(
                dpToPx(180f,this@createProgressDialog.resources).toInt(), dpToPx(100f,this@createProgressDialog.resources).toInt()
            )
        )
        // Returns from inside apply, so the configured Dialog itself is the function's result.
        return this
    }
}

/**
 * 沉浸式状态栏
 */
fun setTransparentStatusBar(window: Window) {
    // Below API 21 this does nothing.
    if (Build.VERSION.SDK_INT >= 21) {
        // Translucent flags would override statusBarColor, so they are cleared before the
        // transparent color is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        val decorView = window.decorView
        // Lets content draw under the status bar, so views at the top can sit beneath it unless
        // they handle that inset.
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }
}

/**
 * Toolbar通用配置
 *
 * @param titleRes 标题资源ID
 * @param showBack 是否显示返回按钮（默认true）
 * @return 配置好的Toolbar实例（如需后续操作可使用）
 */
fun AppCompatActivity.setupToolbar(titleRes: Int, showBack: Boolean = true): Toolbar {
    // Requires the activity layout to contain a Toolbar with id toolbar that holds a TextView with
    // id toolbar_title.
    val toolbar = findViewById<Toolbar>(R.id.toolbar)
    setSupportActionBar(toolbar)
    // Clears the built-in title so that only the custom TextView shows text.
    supportActionBar?.setTitle("")
    toolbar.findViewById<TextView>(R.id.toolbar_title).text = getString(titleRes)
    if (showBack) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The back arrow closes this activity rather than navigating to a parent.
        toolbar.setNavigationOnClickListener { finish() }
    }
    return toolbar
}

/**
 * Gives callers a two-argument form that always shows the back button.
 */
fun setupToolbar(activity: AppCompatActivity, titleRes: Int): Toolbar = activity.setupToolbar(titleRes)

/**
 * 检查必填传入的输入框是否为空
 */
fun Activity.checkFieldsFilled(fields: ArrayList<String>): Boolean {
    // Stops at the first null or empty entry and shows a single toast. An empty list returns true,
    // and whitespace-only text counts as filled.
    fields.forEach {
        if (TextUtils.isEmpty(it)) {
            showToast(getString(R.string.please_complete_the_blanks), false)
            return false
        }
    }
    return true
}

/**
 * 设置风险值颜色
 *
 * @param level 风险等级
 * @param imageView 风险背景
 */
fun setLevelBackground(level: Int, imageView: ImageView) {
    // Levels 0 and 1 each get their own color. Any other value, negatives included, falls to the
    // third color, and setScoreViewColor uses the same three.
    when (level) {
        0 -> imageView.setBackgroundColor(Color.parseColor("#00E4A6"))
        1 -> imageView.setBackgroundColor(Color.parseColor("#FFE156"))
        else -> imageView.setBackgroundColor(Color.parseColor("#F9435F"))
    }
}

/**
 * 检查更新
 */
fun Activity.checkForUpdate(showLatest: Boolean) {
    ApiClient.get("misc", null,
        object : g {
            override fun a(response: JSONObject?) {
                // A null reply or ok false shows the generic error toast. org.json throws if ok or
                // app_versions is absent.
                if (response == null || !response.getBoolean("ok")) {
                    showToast(getString(R.string.unknown_error), false)
                    return
                }
                val data = response.getJSONObject("app_versions")
                // Without android_version nothing is stored and no message appears, even when
                // showLatest is true.
                if (!data.has("android_version")) return
                // The shared variables are filled before the dialog opens, so a Yes click hands
                // downloadApk the URL and version just read.
                downloadUrl = data.getString("android_download_link")
                latestVersion = data.getString("android_version")
                // Only a strictly newer server version offers the update. An equal one, such as
                // 2.0.2 against the current 2.0.2, gives 0 and toasts only when showLatest is
                // true.
                if (compareVersions(latestVersion,currentVersion) > 0) {
                    // The dialog is built on this activity, and Yes starts downloadApk with it as
                    // the context.
                    AlertDialog.Builder(this@checkForUpdate)
                        .setTitle(getString(R.string.new_version_available))
                        .setMessage(getString(R.string.update_to) + latestVersion)
                        .setPositiveButton("Yes") { _, _ -> if (!TextUtils.isEmpty(latestVersion)) downloadApk(this@checkForUpdate) }
                        .setNegativeButton("No", null)
                        .create()
                        .show()
                } else if (showLatest) {
                    showToast(getString(R.string.this_is_the_latest_version), false)
                }
            }
            override fun a(error: com.a.d.a_2) {
                showToast(getString(R.string.network_problem),false)
            }
        }, this
    )
}

/**
 * 自定义toast
 *
 * @param isSuccess 是否成功(true或false)
 * @param message 提示内容
 */
@SuppressLint("ResourceType")
fun Activity.showToast(message: String, isSuccess: Boolean) {
    // Inflates toast_style instead of using Toast.makeText, so the icon and text come from that
    // layout. The Toast is centered and uses the default short duration.
    val view = layoutInflater.inflate(R.layout.toast_style, null)
    val text = view.findViewById<TextView>(R.id.toast_text)
    view.findViewById<ImageView>(R.id.toast_image).setImageResource(
        if (isSuccess) R.drawable.icon_true else R.drawable.icon_false
    )
    text.text = message
    Toast(this).apply {
        setGravity(Gravity.CENTER, 0, 0)
        setView(view)
        show()
    }
}

/**
 * Needs a distinct JVM name because the extension compiles to the same static signature.
 */
@JvmName("showToastOn")
fun showToast(activity: Activity, message: String, isSuccess: Boolean) {
    activity.showToast(message, isSuccess)
}

/**
 * 自定义确认弹框
 *
 * @param title 弹框内容
 */
fun Activity.showConfirmDialog(title: String, yesClick: () -> Unit) {
    // The dialog is already shown when apply ends. The text and listeners are attached right
    // after.
    val dialog = Dialog(this).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(true)
        setContentView(R.layout.dialog_style)
        val display = windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        // Fixes the window at 250 by 250 dp, converted with this activity's display density.
        window!!.setLayout(dpToPx(250f,this@showConfirmDialog.resources).toInt(), dpToPx(250f,this@showConfirmDialog.resources).toInt())
        show()
    }
    dialog.findViewById<TextView>(R.id.dialog_text).text = title
    // yesClick runs first and the dialog then closes. No only closes it, and back or an outside
    // tap also cancels it, since the dialog is cancelable.
    dialog.findViewById<Button>(R.id.dialog_yes)?.setOnClickListener {
        yesClick()
        dialog.dismiss()
    }
    dialog.findViewById<Button>(R.id.dialog_no)?.setOnClickListener {
        dialog.dismiss()
    }
}

/**
 * 下载apk
 */
fun downloadApk(context: Context) {
    // Max 100 lets the percentage computed below map straight onto the horizontal bar.
    val dialog = ProgressDialog(context).apply {
        setMessage(context.getString(R.string.downloading))
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        max = 100; show()
    }
    // This is the app-specific external downloads folder. getExternalFilesDir returns null when
    // that storage is unavailable.
    val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
    // The millisecond timestamp gives each attempt its own file name, so an earlier download of
    // the same version is not overwritten.
    val fileName = "Sample-Tool-${latestVersion}-${System.currentTimeMillis()}.apk"
    com.a.a_2.a(downloadUrl, dir!!.absolutePath, fileName)
        .a("Sample-Tool-$latestVersion")
        .a(com.a.b.e_2.HIGH)
        .a()
        .a(e_2 { progress, total ->
            try {
                // Converts progress to a percentage; for example, 512 of 2048 gives 25. Any
                // exception from this update is ignored and the download goes on.
                dialog.progress = (progress * 100 / total).toInt()
            } catch (_: Exception) {
            }
        })
        .a(d_2 {
            try {
                dialog.dismiss()
            } catch (_: Exception) {
            }
            // Uses the same dir and fileName as the download target, so the installer opens the
            // file just written.
            val intent = Intent(Intent.ACTION_VIEW)
            // On API 24 and above, getApkUri also adds the read-grant flag to this intent, which
            // is why the intent itself is passed in.
            intent.setDataAndType(
                ApkUriFunction.getApkUri(
                    context,
                    intent,
                    File(dir, fileName).absolutePath
                ),
                "application/vnd.android.package-archive"
            )
            // Needed because context may not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        })
}

/**
 * 提交表单并处理结果
 */
fun submitForm(activity: Activity, url: String, params: JSONObject) = activity.run {
    // On ok true the activity reports RESULT_OK and closes. Any other reply leaves it open and
    // shows the generic error toast.
    ApiClient.post(this, url, params, object : g {
        override fun a(response: JSONObject?) {
            if (response != null && response.getBoolean("ok")) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                showToast(getString(R.string.unknown_error), false)
            }
        }
        override fun a(error: com.a.d.a_2) {
            showToast(getString(R.string.network_problem), false)
        }
    })
}

/**
 * 提交表单并处理结果
 */
fun postFormWithResult(activity: Activity, url: String, params: JSONObject) = activity.run {
    // Handles outcomes the same way as submitForm, but builds the request here step by step.
    val cb = object : g {
        override fun a(response: JSONObject?) {
            if (response != null && response.getBoolean("ok")) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                showToast(getString(R.string.unknown_error), false)
            }
        }
        override fun a(error: com.a.d.a_2) { showToast(getString(R.string.network_problem), false) }
    }
    try {
        // Any exception while building or sending the request reaches the catch below. It wraps
        // the exception and calls the error override, so the user sees the network-problem toast
        // rather than a crash.
        val req = com.a.a_2.c(ApiClient.buildRequest(url))
        ApiClient.addParams(url, params)
        // Each header entry is also written into params before they are attached, overwriting any
        // param with the same key.
        for ((k, v) in ApiClient.headers(this)) params.put(k, v)
        ApiClient.applyHeaders(req, this)
        req.a(params)
        req.a().a(cb)
    } catch (e: Exception) {
        cb.a(com.a.d.a_2(e))
    }
}

/**
 * 根据URL获取JSONArray数据
 *
 * @param url API请求地址
 * @param callback 回调
 */
fun Activity.fetchData(
    url: String,
    params: Map<String, String>?,
    callback: (JSONArray) -> Unit,
    onEmpty: ((JSONArray) -> Unit)? = null
) {
    // callback only receives a non-empty array. Null or empty data shows the no-data toast and
    // goes to onEmpty instead.
    ApiClient.get(url, params, object : g {
        override fun a(response: JSONObject?) {
            if (response == null || !response.getBoolean("ok")) {
                showToast(getString(R.string.unknown_error), false)
                return
            }
            // isNull is true for a missing key or a JSON null, so both count as empty, along with
            // a zero-length array.
            if (response.isNull("data") || response.getJSONArray("data").length() == 0) {
                showToast(getString(R.string.no_data), false)
                // optJSONArray returns null for a missing or non-array value, and onEmpty then
                // gets a fresh empty array.
                onEmpty?.invoke(response.optJSONArray("data") ?: JSONArray())
                return
            }
            callback(response.getJSONArray("data"))
        }
        override fun a(error: com.a.d.a_2) {
            showToast(getString(R.string.network_problem), false)
        }
    }, this)
}

/**
 * 时间范围切换，显示对应的视图并回调
 *
 * @param radioGroupId 单选组ID
 * @param clickFunc 回调(单位, 数量)
 */
fun Activity.bindRadioTabs(
    radioGroupId: Int,
    view1: View,
    view2: View,
    view3: View,
    hourId: Int,
    weekId: Int,
    monthId: Int,
    clickFunc: (String, Int) -> Unit
) {
    // Fires only when the selection changes, so the tab checked at start does not call clickFunc.
    // Ids that match none of the three are ignored.
    findViewById<RadioGroup>(radioGroupId).setOnCheckedChangeListener { _, checkedId ->
        when (checkedId) {
            hourId -> {
                view1.visibility = View.VISIBLE
                view2.visibility = View.INVISIBLE
                view3.visibility = View.INVISIBLE
                // The hour tab asks for 24 hourly points, and the week and month tabs ask for 7
                // and 30 daily points.
                clickFunc("hour", 24)
            }
            weekId -> {
                view1.visibility = View.INVISIBLE
                view2.visibility = View.VISIBLE
                view3.visibility = View.INVISIBLE
                clickFunc("day", 7)
            }
            monthId -> {
                view1.visibility = View.INVISIBLE
                view2.visibility = View.INVISIBLE
                view3.visibility = View.VISIBLE
                clickFunc("day", 30)
            }
        }
    }
}

/**
 * 配置折线图
 *
 * @param charts MPAndroidChart控件
 * @param axisLineColor 坐标轴线颜色
 * @param textColor 文字颜色
 * @param gridColor 网格颜色
 * @param borderColor 边框颜色
 * @param gridBackgroundColor 网格背景色
 * @param gradientStart 渐变色起始值
 * @param gradientEnd 渐变色结束值
 * @param fillDrawable 线条填充渐变色
 * @param data 折线点数值集合
 * @param dataX x轴刻度集合
 * @param by day/hour
 * @param hideZeros 是否隐藏0点
 * @param format left坐标轴格式化
 */
fun Activity.setupLineChart(
    charts: LineChart,
    axisLineColor:Int,
    textColor:Int,
    gridColor:Int,
    borderColor:Int,
    gridBackgroundColor: Int,
    gradientStart:Int,
    gradientEnd:Int,
    fillDrawable:Int,
    data: ArrayList<Double>,
    dataX: ArrayList<String>,
    by: String,
    hideZeros: Boolean,
    format: (YAxis) -> Unit
) {
    // Loops over the dataX indices, so data must be at least as long as dataX. Each Entry keeps
    // its own index as x, so dropped zeros leave gaps instead of shifting later points.
    val lineEntityArrayList = arrayListOf<Entry>()
    // With hideZeros, zero points are dropped only if some point is nonzero. So [0,3,0] keeps only
    // x=1, while [0,0,0] keeps all three as a flat line.
    val hasNonZero = data.any { it != 0.0 }
    (0..<dataX.size).forEach { index ->
        if (hideZeros && hasNonZero && data[index] != 0.0) {
            lineEntityArrayList.add(Entry(index.toFloat(), data[index].toFloat()))
        } else if (hideZeros && !hasNonZero) {
            lineEntityArrayList.add(Entry(index.toFloat(), data[index].toFloat()))
        } else if (!hideZeros) {
            lineEntityArrayList.add(Entry(index.toFloat(), data[index].toFloat()))
        }
    }
    // The label is never displayed, because the legend is disabled below.
    val lineDataSet = LineDataSet(lineEntityArrayList, "hello")
    charts.data = LineData(lineDataSet)

    charts.setGridBackgroundColor(gridBackgroundColor)

    //隐藏能见度注释，默认是TRUE
    val legend: Legend = charts.legend
    legend.isEnabled = false

    // Animates X over 200 ms and Y over 600 ms. With vertical scaling off, a pinch only zooms
    // horizontally.
    charts.animateXY(200, 600)
    charts.setScaleYEnabled(false)
    charts.setDrawBorders(true)
    charts.setBorderColor(borderColor)

    charts.description = null
    val xAxis: XAxis = charts.xAxis
    xAxis.isEnabled = true
    xAxis.gridColor = gridColor
    xAxis.position = XAxis.XAxisPosition.BOTTOM
    xAxis.axisLineColor = axisLineColor
    xAxis.textColor = textColor
    xAxis.textSize = 10f
    xAxis.axisLineWidth = 1f
    // Granularity 1 keeps labels on whole indices, which match the integer x values of the
    // entries.
    xAxis.granularity = 1f
    xAxis.valueFormatter = object : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            // Out-of-range indices and empty labels, such as the padding added by fillChartData,
            // render as blank.
            val index = value.toInt()
            return if (index < 0 || index >= data.size || dataX[index].isEmpty()) {
                ""
            } else {
                // Hour labels take characters 11 to 15 of the time string. Day labels join
                // characters 5-6 and 8-9 with a slash, so strings need at least 16 or 10
                // characters.
                if (by == "hour") {
                    dataX[index].substring(11, 16)
                } else {
                    "${dataX[index].substring(5, 7)}/${dataX[index].substring(8, 10)}"
                }
            }
        }
    }


    val leftAxis: YAxis = charts.getAxisLeft()
    leftAxis.setAxisLineColor(axisLineColor)
    leftAxis.setDrawGridLines(true)
    leftAxis.setGridColor(gridColor)
    leftAxis.setGridLineWidth(1f)
    leftAxis.setTextColor(textColor)
    leftAxis.setTextSize(12f)
    leftAxis.setAxisLineWidth(1f)
    // The axis starts at 0 and shows exactly 5 evenly spaced labels, because the true flag forces
    // that count.
    leftAxis.setAxisMinimum(0f)
    leftAxis.setLabelCount(5, true)
    // LargeValueFormatter is only a default. format runs after it, so the caller can replace the
    // formatter or change any setting above.
    leftAxis.valueFormatter = LargeValueFormatter()
    format(leftAxis)


    val rightAxis: YAxis = charts.axisRight
    rightAxis.isEnabled = false

    //控制折线(线或者点）
    lineDataSet.lineWidth = 2f
    // Fill is turned on here, but the drawable that fills it is set at the very end.
    lineDataSet.setDrawFilled(true)
    lineDataSet.circleRadius = 3f

    lineDataSet.setDrawCircles(false)
    lineDataSet.setDrawCircleHole(false)
    lineDataSet.setDrawValues(false)

    // Draws smooth cubic curves between points instead of straight segments.
    lineDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER


    // A vertical gradient on the renderer's paint shades the line from gradientStart at the top to
    // gradientEnd at charts.height. Both are color resource ids resolved through ContextCompat.
    val paint: Paint = charts.renderer.paintRender
    val shader = LinearGradient(
        0f, 0f, 0f, charts.height.toFloat(),
        ContextCompat.getColor(this,gradientStart), ContextCompat.getColor(this,gradientEnd), Shader.TileMode.REPEAT
    )
    paint.shader = shader

    // invalidate only schedules a redraw, so the fill drawable set on the next line is in place
    // when drawing runs.
    charts.invalidate() // refresh
    lineDataSet.fillDrawable=ContextCompat.getDrawable(this,fillDrawable)

}

/**
 * Grows a view to 110% around its center in 100 ms. fillAfter keeps it enlarged after the
 * animation ends.
 */
fun createScaleAnimation(): Animation {
    return ScaleAnimation(
        1.0f, 1.1f, 1.0f, 1.1f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        duration = 100
        fillAfter = true
    }
}

fun highlightSelected(array: Array<LinearLayout>, rank: LinearLayout) {
    // Matches by reference. The chosen layout is enlarged and marked on; the others lose any
    // earlier scale through clearAnimation and are marked off.
    array.forEach { layout ->
        if (layout == rank) {
            layout.startAnimation(createScaleAnimation())
            layout.setBackgroundResource(R.drawable.icon_seo_on)
        } else {
            layout.clearAnimation()
            layout.setBackgroundResource(R.drawable.icon_seo_off)
        }
    }
}

/**
 * Only a 7-day range is trimmed; for example, 30 entries give offset 23, so the last 7 remain.
 * Every other case starts at 0.
 */
fun computeChartOffset(dateSelect: Int, by: String, array: JSONArray): Int {
    return if (dateSelect == 7 && by == "day" && array.length() >= 7) {
        array.length() - 7
    } else 0
}

fun fillChartData(
    gson:Gson,
    array: JSONArray,
    offset: Int,
    data: ArrayList<Double>,
    dataX: ArrayList<String>,
    chartData: ArrayList<ChartData>,
    backFillCount: Int
) {
    // The TypeToken keeps the List<ChartData> element type available to Gson at run time.
    val list = gson.fromJson<List<ChartData>>(array.toString(), object : TypeToken<List<ChartData>>() {}.type)
    // chartData is replaced on each call, but data and dataX are only appended to. The caller must
    // clear them before reuse, or old points remain.
    chartData.clear()
    chartData += list
    // With no entries and a backFillCount of 0 or more, backFillCount + 1 zero points with empty
    // labels are added; for example, 24 gives 25. A negative count adds nothing.
    if (chartData.size == 0) {
        if (backFillCount >= 0) {
            repeat(backFillCount + 1) {
                data.add(0.0)
                dataX.add("")
            }
        }
    } else {
        // Skips the first offset entries. An offset at or past the size adds nothing.
        for (i in offset until chartData.size) {
            data.add(chartData[i].value)
            dataX.add(chartData[i].time)
        }
    }
}

/**
 * 删除前确认对话框
 *
 * @param url API地址
 */
fun confirmDelete(activity: Activity, url: String, name:String?,onDeleted:()->Unit) = activity.run {
    // A null name shows in the message as the text null, since string concatenation converts it.
    showConfirmDialog(getString(R.string.delete) + " " + name + getString(R.string.question)) {
        val cb = object : g {
            override fun a(response: JSONObject?) {
                if (response!!.getBoolean("ok")) {
                    // onDeleted runs only when ok is true, and before the success toast.
                    onDeleted()
                    showToast(getString(R.string.delete_success), true)
                } else {
                    showToast(getString(R.string.unknown_error), false)
                }
            }
            override fun a(error: com.a.d.a_2) { showToast(getString(R.string.network_problem), false) }
        }
        // The request is only built and sent after the user confirms. Any exception on the way
        // goes to the error override and shows the network-problem toast.
        try {
            val req = com.a.a_2.d(ApiClient.buildRequest(url))
            val params = JSONObject()
            ApiClient.addParams(url, params)
            for ((k, v) in ApiClient.headers(this)) params.put(k, v)
            ApiClient.applyHeaders(req, this)
            req.a(params)
            req.a().a(cb)
        } catch (e: Exception) {
            cb.a(com.a.d.a_2(e))
        }
    }
}

//dp转px
fun dpToPx(dp: Float, resources: Resources): Float {
    // Scales by screen density; for example, 180 dp at density 2.0 gives 360 px.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        resources.displayMetrics
    )
}

/**
 * Sets one color on all three setters of scoreView, using the same level rules as
 * setLevelBackground.
 */
fun setScoreViewColor(level: Int, scoreView: b_2) {
    when (level) {
        0 -> {
            scoreView.setSpeedometerColor(Color.parseColor("#00E4A6"))
            scoreView.setSpeedTextColor(Color.parseColor("#00E4A6"))
            scoreView.setUnitTextColor(Color.parseColor("#00E4A6"))
        }
        1 -> {
            scoreView.setSpeedometerColor(Color.parseColor("#FFE156"))
            scoreView.setSpeedTextColor(Color.parseColor("#FFE156"))
            scoreView.setUnitTextColor(Color.parseColor("#FFE156"))
        }
        else -> {
            scoreView.setSpeedometerColor(Color.parseColor("#F9435F"))
            scoreView.setSpeedTextColor(Color.parseColor("#F9435F"))
            scoreView.setUnitTextColor(Color.parseColor("#F9435F"))
        }
    }
}

/**
 * 对文本输入框内容文本的监听
 * @param check 文本输入框文本内容变化时要执行的函数
 */
fun EditText.bindTextWatcher(check: () -> Unit) {
    // check runs on every edit after the text has changed. It receives no arguments, so it must
    // read the field itself.
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            check()
        }
        override fun afterTextChanged(s: Editable?) {}
    })
}

/**
 * 比较版本大小
 */
fun compareVersions(version1: String?, version2: String?):Int {
    // 处理 null 或空字符串
    if (TextUtils.isEmpty(version1) && TextUtils.isEmpty(version2)) return 0
    // An empty or null version sorts below any non-empty one, and two of them are equal.
    if (TextUtils.isEmpty(version1)) return -1
    if (TextUtils.isEmpty(version2)) return 1

    // 分割版本号
    val v1Parts = version1!!.split(".")
    // Both versions are split on dots and compared part by part from the left. Parts whose text is
    // equal are skipped without parsing.
    val v2Parts = version2!!.split(".")
    // 从头开始逐部分比较
    var i = 0
    // When one version is a prefix of the other, the longer one wins after the loop; for example,
    // 2.0 against 2.0.0 gives -1.
    while (i < v1Parts.size && i < v2Parts.size) {
        // 检查当前部分是否相等
        if (v1Parts[i] == v2Parts[i]) {
            i++
            continue
        }

        // 找到不同的部分，进行比较
        val part1 = v1Parts[i].toInt()
        val part2 = v2Parts[i].toInt()
        return part1.compareTo(part2).sign
    }

    // 如果前面都相等，比较长度
    return (v1Parts.size - v2Parts.size).sign
}
