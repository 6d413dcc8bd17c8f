/*
 * Shows a full-screen explanation of what step data is read and who sees it. It uses one padded
 * TextView. Tapping anywhere on the text opens the privacy policy in a viewing app.
 */
package expo.modules.proofleaguehealth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView

class HealthRationaleActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val text =
      "StrideCup reads your step totals to score the step leagues you join. Your league sees your daily totals, points and sync freshness. We do not read other health data or write steps. Background access lets totals refresh while the app is closed. You can revoke access in Health Connect.\n\nTap to read our privacy policy."
    val view = TextView(this)
    view.text = text
    view.textSize = 18f
    // These values are raw pixels, so the spacing varies with screen density.
    view.setPadding(32, 64, 32, 32)
    view.setOnClickListener {
      startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://stridecup.example/privacy")))
    }
    setContentView(view)
  }
}
