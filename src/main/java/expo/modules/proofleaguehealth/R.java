package expo.modules.proofleaguehealth;

public final class R {
  private R() {}
}
