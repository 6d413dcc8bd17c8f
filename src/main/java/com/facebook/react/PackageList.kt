package com.facebook.react

import android.app.Application
import expo.modules.proofleaguehealth.ProofLeagueHealthModule

/**
 * The app's native packages, which React Native's build generates in a full app: here the one Expo
 * module, handed on to Expo's React host.
 */
class PackageList(application: Application) {
  val packages = listOf(ProofLeagueHealthModule::class.java)
}
