/*
 * Debounces connectivity events and applies a configuration received from the back end. Five event
 * types each keep a pending Future in their own field: a new event of that type cancels the old
 * task and submits a fresh one to the executor in eventExecutor. applyBackConfig parses the JSON,
 * re-adds missing default tasks and stores the merged config. When the hash differs from the local
 * one, it also applies the config, rebuilds and schedules tasks, registers triggers and saves the
 * priority list. The fields are untyped and cast at each use, so each must hold the expected type
 * before the method reading it runs.
 */
package com.welnevo

import com.applovin.impl.sdk.`g$$ExternalSyntheticLambda1`
import com.tappx.ads.a1
import com.tappx.ads.a4
import io.grpc.CallOptions
import java.util.concurrent.Future
import java.util.concurrent.ThreadPoolExecutor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Several fields serve two roles: they hold the pending event futures for the
// network event stabiliser and the collaborators used by the back config initialiser.
class NetworkConfigHandler {
    /**
     * Cast to ThreadPoolExecutor in debounceEvent, so it must be set before the first event
     * arrives or the cast fails.
     */
    @JvmField
    var eventExecutor: Any? = null

    @JvmField
    var reserved: Any? = null

    /**
     * applyBackConfig casts this to CallOptions.Key and matches the result of its call against
     * ConfigParseResult.
     */
    @JvmField
    var configParser: Any? = null

    /**
     * applyBackConfig reads the local config from it before saving, saveConfig writes the new
     * config into it, and initialiseTasksAndTriggers reads the task list back from it.
     */
    @JvmField
    var configHolder: Any? = null

    /**
     * Cast to TaskScheduler only in initialiseTasksAndTriggers.
     */
    @JvmField
    var taskScheduler: Any? = null

    /**
     * onNetworkEvent overwrites it with the pending cellular-state Future, while
     * initialiseTasksAndTriggers casts it to a1.b.
     */
    @JvmField
    var cellularStateFutureOrTriggerManager: Any? = null

    @JvmField
    var clock: Any? = null

    @JvmField
    var wifiStateFutureOrCrashReporter: Any? = null

    /**
     * Read as the wifi on/off Future by onNetworkEvent and as TaskFactory when tasks are built
     * from the config.
     */
    @JvmField
    var wifiOnOffFutureOrTaskFactory: Any? = null

    /**
     * Read as ConfigApplier when a changed back config is applied.
     */
    @JvmField
    var connectivityStateFutureOrConfigApplier: Any? = null

    /**
     * Read as TrPreferences when the priority list is saved.
     */
    @JvmField
    var connectivityChangeFutureOrPreferences: Any? = null

    /**
     * Event types other than the five matched here fall through and are dropped after the debug
     * log. Example: two WIFI_ON_OFF events in quick succession cancel the first task if it is
     * still pending, so only the second task's Future stays stored.
     */
    fun onNetworkEvent(event: ConnectivityEventType) {
        Logger.debug("NetworkEventStabiliser", "Event received - $event")
        when (event) {
            ConnectivityEventType.CELLULAR_CONNECTED_STATE_UPDATED -> {
                cellularStateFutureOrTriggerManager =
                    debounceEvent(event, cellularStateFutureOrTriggerManager as Future<*>?)
            }

            ConnectivityEventType.WIFI_CONNECTED_STATE_UPDATED -> {
                wifiStateFutureOrCrashReporter = debounceEvent(event, wifiStateFutureOrCrashReporter as Future<*>?)
            }

            ConnectivityEventType.WIFI_ON_OFF -> {
                wifiOnOffFutureOrTaskFactory =
                    debounceEvent(event, wifiOnOffFutureOrTaskFactory as Future<*>?)
            }

            ConnectivityEventType.CONNECTIVITY_STATE_UPDATED -> {
                connectivityStateFutureOrConfigApplier =
                    debounceEvent(event, connectivityStateFutureOrConfigApplier as Future<*>?)
            }

            ConnectivityEventType.CONNECTIVITY_CHANGE_UPDATED -> {
                connectivityChangeFutureOrPreferences =
                    debounceEvent(event, connectivityChangeFutureOrPreferences as Future<*>?)
            }

            else -> {
            }
        }
    }

    /**
     * Returns the new Future for the caller to store in the matching field. A null previous Future
     * skips cancellation; cancelling a finished task does nothing, and a running one may be
     * interrupted because true is passed.
     */
    fun debounceEvent(
        event: ConnectivityEventType,
        schedulerFuture: Future<*>?,
    ): Future<*> {
        schedulerFuture?.let {
            Logger.debug("NetworkEventStabiliser", "Cancelling event for $event")
            it.cancel(true)
        }
        val task = `g$$ExternalSyntheticLambda1`(25, event, this)
        // submit throws RejectedExecutionException if the executor has been shut down.
        return (eventExecutor as ThreadPoolExecutor).submit(task)
    }

    /**
     * On a parse failure, the error is logged and no stored state changes.
     */
    fun applyBackConfig(configJson: String) {
        when (val it = (configParser as CallOptions.Key<*>).a(configJson)) {
            is ConfigParseResult.Success -> {
                JSONObject(configJson).toString(INDENT_SPACES)
                Logger.trace()

                // Read before saveConfig replaces the held config, so the hash check below
                // compares against the previous config.
                val localConfig = (configHolder as a4.f).b_3 as AppConfig

                HashUtils.clear()
                val defaultTasks = DefaultTaskConfig.defaultTaskItems
                // A separate list so that adding defaults leaves the parsed config's task list
                // untouched.
                val backTasks = ArrayList<TaskItemConfig>()
                val parsedConfig = it.config
                backTasks.addAll(parsedConfig.taskSchedulerConfig.taskItemConfigs)

                // Make sure that every default task is present
                for (defaultTask in defaultTasks) {
                    // Matching is by name only, so a back-end task keeps its own settings over a
                    // same-named default. Example: back tasks [A] and defaults [A, B] give [back
                    // A, default B].
                    val exist = backTasks.any { existTaskConfig ->
                        existTaskConfig.name == defaultTask.name
                    }
                    if (!exist) {
                        Logger.debug("BackConfigInitialiser", "${defaultTask.name} is not present. Re-adding.")
                        backTasks.add(defaultTask)
                    }
                }

                val backTaskSchedulerConfig = parsedConfig.taskSchedulerConfig
                // copy keeps every other field of the parsed config and replaces only the
                // scheduler config with the merged task list.
                val backConfig = parsedConfig.copy(
                    taskSchedulerConfig = TaskSchedulerConfig(
                        backTaskSchedulerConfig.taskConfig,
                        backTasks,
                        backTaskSchedulerConfig.useTelephonyCallState
                    )
                )
                "Update back config: $backConfig"
                Logger.trace()
                // The merged config is stored even when the hash is unchanged and the update steps
                // below are skipped.
                saveConfig(backConfig)

                val backConfigHash = parsedConfig.configHash
                // A back config without a hash is always treated as new. Example: local hash h1
                // and back hash h2 trigger an update, while h1 and h1 are ignored.
                if (backConfigHash.isEmpty() || backConfigHash != localConfig.configHash) {
                    Logger.debug("BackConfigInitialiser", "Received newer config. Updating local config and tasks.")
                    // The update time is recorded only when the new config carries a hash.
                    if (backConfig.configHash.isNotEmpty()) {
                        saveLastConfigUpdateTime()
                    }

                    (connectivityStateFutureOrConfigApplier as ConfigApplier).applyConfig(backConfig)

                    // Must run after saveConfig, because it reads the task list from the holder
                    // that saveConfig updated.
                    initialiseTasksAndTriggers()

                    // commit writes the preference synchronously.
                    val value = backConfig.measurementConfig.priorityList.value
                    (connectivityChangeFutureOrPreferences as TrPreferences).prefs.edit()
                        .putString("sdkPriorityList", value).also {
                            it?.commit()
                        }
                } else {
                    Logger.debug("BackConfigInitialiser", "No change to config. Ignoring.")
                }
            }

            is ConfigParseResult.Failure -> {
                Logger.trace()
                Logger.error("BackConfigInitialiser", "Unable to initialise config", it.exception)
                "Unable to initialise config: $configJson"
            }
        }
    }

    /**
     * Serialises the config as {content:{lastModifiedAt, metaId, config_id, config_hash,
     * cohort_id, config:{measurement fields, task_config, tasks, use_telephony_call_state}}}. The
     * result is stored under sdk_config_json-back, and the same config is set on the holder.
     */
    private fun saveConfig(config: AppConfig) {
        val holder = configHolder as a4.f
        val serviceLocator = holder.a_5 as ServiceLocator
        val configJsonMapper = serviceLocator.getConfigJsonMapper()
        val configObject = MeasurementConfigJsonMapper.toJson(
            configJsonMapper.debugString as MeasurementConfigJsonMapper,
            config.measurementConfig
        )
        val schedulerConfigMapper = configJsonMapper.defaultValue as SchedulerConfigMapper
        val taskConfigMapper = schedulerConfigMapper.taskConfigMapper as a4.f
        val taskSchedulerConfig = config.taskSchedulerConfig

        // Any exception while mapping the cross-task delays stores an empty task_config object,
        // and the rest of the config is still saved.
        val taskConfigObject = try {
            val taskConfigJson = JSONObject()
            val delays = taskSchedulerConfig.taskConfig.crossTaskDelays.map { crossTaskDelay ->
                (taskConfigMapper.a_5 as CrossTaskDelayMapper).delayToJson(crossTaskDelay)
            }
            val delaysArray = JSONArray()
            for (delay in delays) {
                delaysArray.put(delay)
            }
            taskConfigJson.put("cross_task_delays", delaysArray)
            taskConfigJson
        } catch (e: Exception) {
            Logger.logException("TaskConfigMapper", e)
            JSONObject()
        }
        configObject.put("task_config", taskConfigObject)

        val taskItemConfigMapper = schedulerConfigMapper.taskItemConfigMapper as TaskItemConfigMapper
        // Only JSONException is caught here, so other exceptions from itemToJson propagate out of
        // saveConfig and applyBackConfig.
        val tasksArray = try {
            val array = JSONArray()
            for (taskItemConfig in taskSchedulerConfig.taskItemConfigs) {
                array.put(taskItemConfigMapper.itemToJson(taskItemConfig))
            }
            array
        } catch (e: JSONException) {
            Logger.logException("TaskItemConfigMapper", e)
            taskItemConfigMapper.serviceLocator.getCrashReporter()
            JSONArray()
        }
        configObject.put("tasks", tasksArray)
        configObject.put("use_telephony_call_state", taskSchedulerConfig.useTelephonyCallState)

        val content = JSONObject()
        content.put("lastModifiedAt", config.lastModifiedAt)
        content.put("metaId", config.metaId)
        content.put("config_id", config.configId)
        content.put("config_hash", config.configHash)
        content.put("cohort_id", config.cohortId)
        content.put("config", configObject)

        val wrapper = JSONObject()
        wrapper.put("content", content)
        wrapper.toString().let {
            if (it.isNotEmpty()) {
                Logger.debug("ConfigRepositoryImpl", "Store config")
                holder.b_3 = config
                serviceLocator.getPreferences().putString("sdk_config_json-back", it)
            }
        }
    }

    /**
     * Stores the current wall-clock time in milliseconds under the preference key back.
     */
    fun saveLastConfigUpdateTime() {
        Logger.debug("BackConfigInitialiser", "updating last config update time.")
        val currentTimeMillis = System.currentTimeMillis()
        ((configHolder as a4.f).a_5 as ServiceLocator).getPreferences().putLong("back", currentTimeMillis)
    }

    /**
     * Builds tasks from the held config, reconciles and schedules them against the stored tasks,
     * then registers the task triggers and cross-task delay triggers.
     */
    fun initialiseTasksAndTriggers() {
        val taskItemConfigs = ((configHolder as a4.f).b_3 as AppConfig).taskSchedulerConfig.taskItemConfigs
        val tasks = taskItemConfigs.map {
            (wifiOnOffFutureOrTaskFactory as TaskFactory).create(it)
        }

        val scheduler = taskScheduler as TaskScheduler
        Logger.debug(
            "TaskScheduler",
            HashUtils.stringBuilder("schedulePreConfiguredTasks() called with ").append(tasks.size).append(" tasks")
                .toString()
        )
        // The lock keeps the stored task list consistent from its read through reconciliation,
        // merging and scheduling.
        synchronized(scheduler.lock) {
            val storedTasks = scheduler.taskRepository.getStoredTasks()
            scheduler.reconcileTasks(tasks, storedTasks)
            Logger.debug("TaskScheduler", "Schedule pre configured tasks - start")
            for (task in tasks) {
                Logger.debug("TaskScheduler", "${task.logPrefix()} Checking if present")
                // A stored task with the same name is merged with the new one; otherwise the task
                // counts as new.
                val existingTask = storedTasks.firstOrNull { it.name == task.name }
                if (existingTask != null) {
                    Logger.debug("TaskScheduler", "${task.logPrefix()} Update existing pre-configured task")
                    val mergedTask = scheduler.mergeTask(task, existingTask)
                    // Manual-execution tasks are still merged with their stored copy but are not
                    // rescheduled.
                    if (!task.schedule.manualExecution) {
                        TaskScheduler.rescheduleTask(
                            scheduler,
                            mergedTask,
                            true,
                            ScheduleReason.SCHEDULE_PRECONFIGURED_TASK_TRIGGER,
                            2
                        )
                    }
                } else {
                    if (!task.schedule.manualExecution) {
                        scheduler.scheduleNewTask(task)
                        // Skips the log below, which applies only to new manual-execution tasks
                        // that are never scheduled.
                        continue
                    }
                    Logger.debug("TaskScheduler", "${task.logPrefix()} Ignoring manual execution task")
                }
            }
            Logger.debug("TaskScheduler", "Schedule pre configured tasks - end")
        }

        (cellularStateFutureOrTriggerManager as a1.b).b()
        val triggerManager = cellularStateFutureOrTriggerManager as a1.b
        Logger.debug("TriggerRegistry", "initialise() called")
        // Builds a fresh task list through the service locator's config repository and task
        // factory, separate from the tasks scheduled above.
        val registryTasks =
            ((triggerManager.a as ServiceLocator).getConfigRepository().b_3 as AppConfig).taskSchedulerConfig
                .taskItemConfigs
                .map { (triggerManager.a as ServiceLocator).getTaskFactory().create(it) }

        Logger.debug("TriggerRegistry", "registerAllTaskTriggers")
        // Both the triggers and additionalTriggers of every task are registered while holding the
        // lock returned by a().
        synchronized(triggerManager.a()) {
            for (task in registryTasks) {
                a1.b.a(triggerManager, task.triggers)
                a1.b.a(triggerManager, task.additionalTriggers)
            }
        }

        Logger.debug("TriggerRegistry", "registerAllTaskConfigTriggers called")
        val taskConfig =
            ((triggerManager.a as ServiceLocator).getConfigRepository().b_3 as AppConfig).taskSchedulerConfig.taskConfig
        synchronized(triggerManager.a()) {
            Logger.debug("TriggerRegistry", "Initialise task config")
            Logger.debug("TriggerRegistry", "${taskConfig.crossTaskDelays.size} cross task delays found")
            // With no cross-task delays, no triggers are created or registered.
            for (crossTaskDelay in taskConfig.crossTaskDelays) {
                val triggers = (triggerManager.a as ServiceLocator).getTriggerFactory()
                    .createTriggers(crossTaskDelay.triggerTypes)
                Logger.debug("TriggerRegistry", "Register ${triggers.size} triggers for cross task delays")
                a1.b.a(triggerManager, triggers)
            }
        }
    }

    private companion object {
        /**
         * Indentation width used when pretty-printing the received JSON.
         */
        const val INDENT_SPACES = 4
    }
}
