package com.garlano.mytunerlib.location.sync.source.wrapper.pipeline;

import android.content.Context;

import com.garlano.mytunerlib.app.AppNameProvider;
import com.garlano.mytunerlib.app.source.ContentSource;
import com.garlano.mytunerlib.app.source.impl.factory.ContentSourceFactory;
import com.garlano.mytunerlib.monitor.NetworkMonitor;
import com.garlano.mytunerlib.coroutines.AppCoroutineScope;
import com.garlano.mytunerlib.coroutines.launch.builder.core.CoroutineLauncher;
import com.garlano.mytunerlib.location.codes.config.DataConfiguration;
import com.garlano.mytunerlib.flow2.ItemProcessor;
import com.garlano.mytunerlib.location.sync.LocationRepository;
import com.garlano.mytunerlib.config.RepositoryFactory;
import com.garlano.mytunerlib.repository.stations.AppDatabase;
import com.garlano.mytunerlib.repository.stations.RemoteBaseStationProvider;
import com.garlano.mytunerlib.repository.stations.StationSource;

/**
 * Builds the repository and the processing pipeline and launches a background job.
 */
public final class PipelineHost {

    public final StationSource remoteSource;
    public final ItemProcessor processor;
    public final LocationRepository repository;

    /**
     * The constructor has side effects: it builds the repository and immediately launches
     * StartupJob. Because the job receives `this`, it can run before the caller's reference to
     * this object is in use.
     */
    public PipelineHost(Context context,
                        boolean isAmazonDevice,
                        AppDatabase db,
                        RemoteBaseStationProvider remoteBaseStationProvider,
                        DataConfiguration dataConfiguration) {

        this.remoteSource = remoteBaseStationProvider;
        ContentSource contentSource = ContentSourceFactory.create(context, AppNameProvider.create(context));
        NetworkMonitor networkType = RepositoryFactory.createRepository(context, isAmazonDevice);
        // The repository takes its provider from db.getProvider() and reports back to this host
        // through RepositoryListener.
        LocationRepository repo = new LocationRepository(
                context, networkType, contentSource,
                new RepositoryListener(this, null),
                dataConfiguration, db.getProvider()
        );
        this.repository = repo;
        // The processor must be created after the repository, because it wraps it.
        this.processor = new ItemProcessor(repo);
        // Launched last, so the job sees remoteSource, repository and processor already assigned.
        CoroutineLauncher.launch(AppCoroutineScope.getDispatcher(), null, new StartupJob(this, null), 3);
    }

}
