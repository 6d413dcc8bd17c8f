/*
 * Reads step totals through Health Connect and reports what access the app has. The only shared
 * state is two permission strings: step read and background read. status answers with a
 * string-keyed map. permissionIntent and settingsIntent build intents for the caller to launch.
 * aggregate returns a step sum for a time window once read access is confirmed.
 */
package expo.modules.proofleaguehealth

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.HealthConnectFeatures
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Instant

internal object HealthAccess {
  private val read = HealthPermission.getReadPermission(StepsRecord::class)
  private const val background = "android.permission.health.READ_HEALTH_DATA_IN_BACKGROUND"

  suspend fun status(context: Context): Map<String, Any> {
    val sdk = HealthConnectClient.getSdkStatus(context)
    // Without an available SDK no client is created. An update-required provider reports
    // "installRequired", any other status reports "unsupported", and every permission flag is
    // false.
    if (sdk != HealthConnectClient.SDK_AVAILABLE) {
      return mapOf(
        "availability" to (if (sdk == HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED) "installRequired" else "unsupported"),
        "readGranted" to false, "backgroundAvailable" to false, "backgroundGranted" to false,
      )
    }
    val client = HealthConnectClient.getOrCreate(context)
    val granted = client.permissionController.getGrantedPermissions()
    return mapOf(
      "availability" to "available",
      "readGranted" to (read in granted),
      "backgroundAvailable" to (client.features.getFeatureStatus(HealthConnectFeatures.FEATURE_READ_HEALTH_DATA_IN_BACKGROUND) == HealthConnectFeatures.FEATURE_STATUS_AVAILABLE),
      "backgroundGranted" to (background in granted),
    )
  }

  fun permissionIntent(context: Context, includeBackground: Boolean): Intent {
    val permissions = mutableSetOf(read)
    // Background read is requested only when asked for and the device reports the feature
    // available; otherwise the intent asks for step read alone.
    if (includeBackground && HealthConnectClient.getOrCreate(context).features.getFeatureStatus(HealthConnectFeatures.FEATURE_READ_HEALTH_DATA_IN_BACKGROUND) == HealthConnectFeatures.FEATURE_STATUS_AVAILABLE) {
      permissions.add(background)
    }
    return PermissionController.createRequestPermissionResultContract().createIntent(context, permissions)
  }

  suspend fun aggregate(context: Context, start: String, end: String): Double? {
    val client = HealthConnectClient.getOrCreate(context)
    // Grants are re-checked on every call, so a revoked permission surfaces as
    // IllegalStateException rather than a read failure.
    if (read !in client.permissionController.getGrantedPermissions()) {
      throw IllegalStateException("Step access was revoked.")
    }
    // Both bounds must be ISO-8601 instants ending in Z; anything else makes Instant.parse throw
    // DateTimeParseException.
    val startInstant = Instant.parse(start)
    val endInstant = Instant.parse(end)
    // An equal or earlier end throws IllegalArgumentException, so zero-length windows are
    // rejected.
    require(endInstant.isAfter(startInstant)) { "Invalid step time window." }
    // The Long total becomes a Double; null is returned when the result holds no COUNT_TOTAL
    // value.
    return client.aggregate(
      AggregateRequest(
        metrics = setOf(StepsRecord.COUNT_TOTAL),
        timeRangeFilter = TimeRangeFilter.between(startInstant, endInstant),
      ),
    )[StepsRecord.COUNT_TOTAL]?.toDouble()
  }

  fun settingsIntent(context: Context): Intent {
    if (HealthConnectClient.getSdkStatus(context) == HealthConnectClient.SDK_AVAILABLE) {
      return Intent(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS)
    }
    // Health Connect is not available: open its Play Store listing instead.
    val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.healthdata")
    return Intent(Intent.ACTION_VIEW, uri)
  }
}
