package com.raizlabs.android.dbflow.config;

public final class GeneratedDatabaseHolder extends DatabaseHolder {
  /**
   * Each new holder registers its database definition, passing itself as the holder.
   */
  public GeneratedDatabaseHolder() {
    // Registers the app's databases, which FlowManager.init loads through this class.
    addDatabaseDefinition(new InterdateDatabaseInterdate_Database(this));
  }
}
