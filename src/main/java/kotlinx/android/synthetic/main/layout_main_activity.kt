// View properties of layout layout_main_activity, as the synthetic-import plugin provided them.
package kotlinx.android.synthetic.main.layout_main_activity

import android.app.Activity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelvedex.devops.R
import com.pelvedex.devops.widget.MyPointerSpeedometer

/**
 * Each getter looks the view up on every access; nothing is cached between calls.
 */
val Activity.score_view: MyPointerSpeedometer get() = findViewById(R.id.score_view)
val Activity.SRL: SwipeRefreshLayout get() = findViewById(R.id.SRL)
