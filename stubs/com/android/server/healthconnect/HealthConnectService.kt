// Stand-in for the device's Health Connect service, which Robolectric lacks: it answers the client's
// two calls, keeping inserted step records and summing them. The device's setup publishes `binder`.
package com.android.server.healthconnect

import android.content.AttributionSource
import android.health.connect.AggregateRecordsResponse
import android.health.connect.AggregateResult
import android.health.connect.aidl.AggregateDataRequestParcel
import android.health.connect.aidl.AggregateDataResponseParcel
import android.health.connect.aidl.IAggregateRecordsResponseCallback
import android.health.connect.aidl.IHealthConnectService
import android.health.connect.aidl.IInsertRecordsResponseCallback
import android.health.connect.aidl.InsertRecordsResponseParcel
import android.health.connect.aidl.RecordsParcel
import android.health.connect.datatypes.StepsRecord
import android.health.connect.internal.datatypes.StepsRecordInternal
import java.lang.reflect.Proxy
import java.util.UUID

class HealthConnectService {
  private val steps = mutableListOf<StepsRecordInternal>()

  val binder = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IHealthConnectService::class.java)) { _, method, args ->
    when (method.name) {
      "insertRecords" -> {
        val records = (args[1] as RecordsParcel).records
        // A record belongs to the app that wrote it.
        records.forEach { it.packageName = (args[0] as AttributionSource).packageName }
        steps += records.filterIsInstance<StepsRecordInternal>()
        (args[2] as IInsertRecordsResponseCallback).onResult(InsertRecordsResponseParcel(records.map { UUID.randomUUID().toString() }))
      }
      "aggregateRecords" -> {
        val request = args[1] as AggregateDataRequestParcel
        val inside = steps.filter { it.startTimeInMillis >= request.startTime && it.endTimeInMillis <= request.endTime }
        // With no record in the window the total has no value.
        val results = if (inside.isEmpty()) emptyMap() else
          mapOf(StepsRecord.STEPS_COUNT_TOTAL.aggregationTypeIdentifier to AggregateResult(inside.sumOf { it.count.toLong() })
            .setDataOrigins(inside.map { it.packageName }.distinct()))
        (args[2] as IAggregateRecordsResponseCallback).onResult(AggregateDataResponseParcel(listOf(AggregateRecordsResponse<Any>(results))))
      }
      else -> throw UnsupportedOperationException(method.name)
    }
    null
  } as IHealthConnectService
}
