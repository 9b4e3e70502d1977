// View properties of layout layout_add_page_inspection, as the synthetic-import plugin provided them.
package kotlinx.android.synthetic.main.layout_add_page_inspection

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import com.pelvedex.devops.R

/**
 * As with the other synthetic properties, every access repeats findViewById on the activity's
 * current content, so a view replaced after setContentView is found anew.
 */
val Activity.page_nike: ImageView get() = findViewById(R.id.page_nike)
val Activity.page_inspection_name: EditText get() = findViewById(R.id.page_inspection_name)
val Activity.page_inspection_target_path: EditText get() = findViewById(R.id.page_inspection_target_path)
/**
 * Typed as EditText, so its value comes back as text.
 */
val Activity.page_inspection_max_wait: EditText get() = findViewById(R.id.page_inspection_max_wait)
val Activity.page_inspection_expect_string: EditText get() = findViewById(R.id.page_inspection_expect_string)
