// Small stand-in for DBFlow's ProcessModelTransaction class, written from this app's callers.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Hands each model, in order, to a ProcessModel.
 */
public class ProcessModelTransaction<T> implements ITransaction {

    public interface ProcessModel<T> {

        void processModel(T model, DatabaseWrapper wrapper);
    }

    private final ProcessModel<T> processModel;

    private final List<T> models;

    private ProcessModelTransaction(Builder<T> builder) {
        this.processModel = builder.processModel;
        this.models = builder.models;
    }

    /**
     * Only the models and the processor are kept here, while DBFlow's version also reports
     * progress to a listener after each model.
     */
    @Override
    public void execute(DatabaseWrapper database) {
        for (T model : models) {
            processModel.processModel(model, database);
        }
    }

    public static class Builder<T> {

        private final ProcessModel<T> processModel;

        private final List<T> models = new ArrayList<>();

        public Builder(ProcessModel<T> processModel) {
            this.processModel = processModel;
        }

        public Builder<T> addAll(Collection<? extends T> models) {
            this.models.addAll(models);
            return this;
        }

        public ProcessModelTransaction<T> build() {
            return new ProcessModelTransaction<>(this);
        }
    }
}
