// View properties of layout layout_add_check, as the synthetic-import plugin provided them.
package kotlinx.android.synthetic.main.layout_add_check

import android.app.Activity
import android.widget.EditText
import android.widget.Switch
import com.pelvedex.devops.R

/**
 * Each property calls findViewById again on every read and caches nothing, so it finds the view in
 * whatever layout the activity has set at that moment.
 */
val Activity.render_switch: Switch get() = findViewById(R.id.render_switch)
val Activity.http_switch: Switch get() = findViewById(R.id.http_switch)
val Activity.match_switch: Switch get() = findViewById(R.id.match_switch)
/**
 * These four ids are the text fields that HealthCheckTest fills on the add and edit form.
 */
val Activity.health_check_name: EditText get() = findViewById(R.id.health_check_name)
val Activity.health_check_target_path: EditText get() = findViewById(R.id.health_check_target_path)
val Activity.health_check_expect_http_code: EditText get() = findViewById(R.id.health_check_expect_http_code)
val Activity.health_check_expect_string: EditText get() = findViewById(R.id.health_check_expect_string)
