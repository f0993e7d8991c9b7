/*
 * Runs the connectivity assistant step of a task: it collects the results cached for the task,
 * checks them against each recipe in the SDK configuration and publishes the recipe results that
 * matched. execute calls the base job first, then getResultEvaluationAgainstContextEvaluator,
 * wraps the matched recipe results in an AssistantResult, serializes it to JSON and broadcasts it,
 * and only then updates the job state and notifies the listener. A recipe matches only when the
 * cached results cover every job type its tests name and its all-of and any-of tests pass.
 * latestResult carries the built result from the broadcast step to the listener call.
 */
package com.welnevo

import android.app.Application
import android.content.Context
import android.content.Intent
import com.tappx.ads.a4
import com.tappx.ads.f5
import java.util.UUID
import org.json.JSONObject

/**
 * The dependencies supply the result cache, the config repository and the recipe evaluator. The
 * clock only stamps timeOfResult.
 */
internal class AssistantJob(
    private val dependencies: JobDependencies,
    private val clock: Clock,
    context: Application,
    serializer: JsonSerializer2,
    rewardedAdInfo: RewardedAdInfo
) : BaseJob(rewardedAdInfo) {

    /**
     * Stored as a plain Context so that execute can read applicationContext and packageName for
     * the broadcast.
     */
    private val context: Context = context
    /**
     * The constructor takes a JsonSerializer2 but keeps it as a JsonSerializer, so JsonSerializer2
     * must be a subtype of JsonSerializer.
     */
    private val serializer: JsonSerializer = serializer
    /**
     * The enum name is used three times: as the jobType of every AssistantResult, as the key
     * passed to the listener, and as the value of getJobType.
     */
    private val jobType = ContentType.CONNECTIVITY_ASSISTANT.name
    /**
     * Stays null until the first execute. After that it holds the most recent result, and each
     * later call replaces it.
     */
    private var latestResult: AssistantResult? = null

    /**
     * The base execute must run first. The result cache is read only after it returns.
     */
    override fun execute(
        taskName: String,
        dataEndpoint: String,
        taskId: Long,
        isDeviceAwake: Boolean
    ) {
        super.execute(taskName, dataEndpoint, taskId, isDeviceAwake)

        // The evaluation is an empty list when nothing is cached for taskId or no recipe matched.
        // The result is still built and broadcast in that case.
        val evaluationResult = getResultEvaluationAgainstContextEvaluator(taskId)
        val result = AssistantResult(
            id = getJobId(),
            taskId = taskId,
            taskName = taskName,
            jobType = jobType,
            dataEndpoint = dataEndpoint,
            timeOfResult = clock.currentTimeMillis(),
            evaluationResult = evaluationResult,
            autConsumers = UUID.randomUUID().toString()
        )

        latestResult = result
        // The cast assumes the serializer returns a JSONObject for an AssistantResult. Any other
        // return type throws ClassCastException before the broadcast is sent.
        val json = serializer.serialize(result) as JSONObject
        val resultJson = json.toString()

        val intent = Intent().apply {
            action = "sdk.assistant.action.new_result_received"
            putExtra("ASSISTANT_RESULT", resultJson)
            putExtra("ASSISTANT_TASK_NAME", taskName)
        }

        // Only receivers holding the package-scoped permission get the intent. If
        // applicationContext is null, the safe call skips the broadcast without an error, and the
        // job still goes on to finish.
        context.applicationContext?.sendBroadcast(
            intent,
            context.packageName + ".assistant.RECEIVE_BROADCAST_PERMISSION"
        )

        Logger2.log(
            TAG,
            "[$taskId][$taskName] Connectivity Assistant finished."
        )
        // Task fields and status are set after the broadcast and before the listener call, so a
        // listener that reads the job sees them already updated.
        this.taskId = taskId
        this.taskName = taskName
        status = 4
        this.latestResult?.let { listener?.onJobFinished(jobType, it) }
    }

    /**
     * Runs every configured recipe against the cached results for taskId. Each recipe gives either
     * its result or null. Null entries are dropped, and so are results whose resultId is -1.
     */
    private fun getResultEvaluationAgainstContextEvaluator(
        taskId: Long
    ): List<RecipeResult> {
        // A missing cache entry and an empty one both end evaluation early, before the
        // configuration is read.
        val resultsFromCache = dependencies.resultCache.getResultsForTaskId(taskId) ?: return emptyList()
        // Work on a copy of the cached results.
        val results = resultsFromCache.toList()
        if (results.isEmpty()) {
            return emptyList()
        }
        // The casts require configRepository to be an a4.f whose b is an SdkConfig. Otherwise a
        // ClassCastException is thrown.
        val contextEvaluatorConfig =
            ((dependencies.configRepository as a4.f).b as SdkConfig).assistantConfig.contextEvaluatorConfig

        val matchesForRecipes = contextEvaluatorConfig
            .recipes
            .toList()
            .mapNotNull { recipe ->
                Logger2.log("Assistant", "Analyzing results for ${recipe.name} recipe...")
                val evaluator = dependencies.recipeEvaluator as f5
                recipe.toString()
                results.size
                val interestedResultClasses = results.map { it.jobType }
                interestedResultClasses.toString()
                Logger2.trace()

                val recipeResult = run evaluation@{
                    if (results.isEmpty()) {
                        return@evaluation null
                    }

                    val a9Tests = recipe.anyOfTests
                    val a10Tests = recipe.allOfTests

                    // A recipe without tests never matches, even when results exist.
                    if (a10Tests.isEmpty() && a9Tests.isEmpty()) {
                        // Empty tests.
                        return@evaluation null
                    }

                    // Remove duplicate test types.
                    val distinctA10Tests = a10Tests.distinctBy { test ->
                        test.key.split(".")[0]
                    }

                    val distinctA9Tests = a9Tests.distinctBy { test ->
                        test.key.split(".")[0]
                    }

                    // Counts distinct job-type prefixes across both test lists. For example, tests
                    // with the keys wifi.a, wifi.b and cell.c give a totalTestsCount of 2.
                    val distinctJobForAllTests = (distinctA10Tests + distinctA9Tests)
                        .toSet()
                        .distinctBy { test ->
                            test.key.split(".")[0]
                        }

                    val totalTestsCount = distinctJobForAllTests.size

                    // Counts job types, not results. Two cached results of the same job type
                    // count once.
                    val matchedTestsCount = results.filter { result ->
                        // Bump up the matched count by 1 for each JobType that has a test case.
                        val jobTypesFromTest = distinctJobForAllTests.map {
                            // Prefixes are uppercased before the comparison, so result jobType
                            // values must be uppercase to be counted.
                            it.key.split(".").first().uppercase()
                        }
                        jobTypesFromTest.contains(result.jobType)

                    }.distinctBy { it.jobType }.count()

                    // Example: tests on two job types with at least one result of each gives 2 ==
                    // 2, a match. Two results of one type plus none of the other gives 2 != 1.
                    val matched = totalTestsCount == matchedTestsCount

                    if (matched) {
                        // Each value stays null until at least one test of its kind meets a result
                        // of the same job type.
                        var resultMatched9: Boolean? = null
                        var resultMatched10: Boolean? = null
                        // Iterate over every result available for this recipe.
                        results.forEach { item ->
                            recipe.toString()
                            item.toString()
                            Logger2.trace()
                            // A core result is evaluated through its preferred item, or its first one.
                            val resultFromItem = if (item is CoreResult) {
                                // For a CoreResult, coreResultItems must not be empty, because
                                // first() throws on an empty list.
                                item.coreResultItems.firstOrNull { it.details?.isPreferred == true }
                                    ?: item.coreResultItems.first()
                            } else {
                                item
                            }
                            // Fields are then looked up by name in mappedResult using the part of
                            // the test key after the first dot.
                            val mappedResult = (evaluator.a as ResultMapper).map(resultFromItem)
                            "evaluateRecipe() using MappedResult = $mappedResult"
                            Logger2.trace()

                            // The loop runs for each cached result. The outcomes of the all-of
                            // tests are therefore ANDed across every matching result, not per
                            // result.
                            a10Tests.forEach { test ->
                                // All of these tests must pass.
                                var testWrapper = test
                                val testKeys = testWrapper.key.split(".")
                                val jobType = testKeys[0]
                                // Every test key must contain a dot, or testKeys[1] throws
                                // IndexOutOfBoundsException.
                                val field = testKeys[1]

                                if (item.jobType == jobType.uppercase()) {
                                    var itemField = mappedResult[field]

                                    if (field.startsWith(
                                            prefix = "CELLS_INFO",
                                            ignoreCase = true
                                        )
                                    ) {
                                        // Handle the prefix "CELLS_INFO" (case-insensitive)
                                        val modifiedData = f5.a(testKeys, itemField, testWrapper)
                                        // The pair that comes back replaces both the test and the
                                        // field value used in the comparison below.
                                        testWrapper = modifiedData.first as RecipeTest
                                        itemField = modifiedData.second
                                    }

                                    if (field.startsWith(
                                            prefix = "http_head_latency",
                                            ignoreCase = true
                                        )
                                    ) {
                                        // Handle the prefix "http_head_latency" (case-insensitive)
                                        val modifiedData = f5.b(testKeys, itemField, testWrapper)
                                        testWrapper = modifiedData.first as RecipeTest
                                        itemField = modifiedData.second
                                    }

                                    val testResult = f5.a(testWrapper, itemField)

                                    // The first applicable outcome seeds the accumulator, and each
                                    // later one is ANDed in. A single false therefore makes the
                                    // whole all-of group false.
                                    if (resultMatched10 == null) {
                                        resultMatched10 = testResult
                                    } else {
                                        resultMatched10 = resultMatched10!!.and(testResult)
                                    }
                                }
                            }

                            // Runs the same key parsing and special-prefix handling as the all-of
                            // loop, but the outcomes are ORed.
                            a9Tests.forEach { test ->
                                // Any of these tests may pass.
                                var testWrapper = test
                                val testKeys = testWrapper.key.split(".")
                                val jobType = testKeys[0]
                                val field = testKeys[1]

                                if (item.jobType == jobType.uppercase()) {
                                    var itemField = mappedResult[field]

                                    if (field.startsWith(
                                            prefix = "CELLS_INFO",
                                            ignoreCase = true
                                        )
                                    ) {
                                        // Handle the prefix "CELLS_INFO" (case-insensitive)
                                        val modifiedData = f5.a(testKeys, itemField, testWrapper)
                                        testWrapper = modifiedData.first as RecipeTest
                                        itemField = modifiedData.second
                                    }

                                    if (field.startsWith(
                                            prefix = "http_head_latency",
                                            ignoreCase = true
                                        )
                                    ) {
                                        // Handle the prefix "http_head_latency" (case-insensitive)
                                        val modifiedData = f5.b(testKeys, itemField, testWrapper)
                                        testWrapper = modifiedData.first as RecipeTest
                                        itemField = modifiedData.second
                                    }

                                    val testResult = f5.a(testWrapper, itemField)

                                    if (resultMatched9 == null) {
                                        resultMatched9 = testResult
                                    } else {
                                        // Once any applicable any-of test is true, the group stays
                                        // true.
                                        resultMatched9 = resultMatched9!!.or(testResult)
                                    }
                                }
                            }
                        }

                        // Example: if all-of gave true and any-of gave false, the combined value
                        // is false. If only all-of applied and it gave true, the combined value is
                        // true. If neither applied, the value stays null and the recipe yields
                        // nothing.
                        resultMatched9 = if (resultMatched9 == null) {
                            // No A9 test applied; use the A10 outcome.
                            resultMatched10
                        } else if (resultMatched10 == null) {
                            // No A10 test applied; use the A9 outcome.
                            resultMatched9
                        } else {
                            resultMatched10 == true && resultMatched9 == true
                        }

                        // Only an explicit true returns recipe.result. Both false and null make
                        // the recipe yield null.
                        if (resultMatched9 == true) {
                            recipe.result
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }

                Logger2.log("Assistant", "Evaluation result: $recipeResult")
                recipeResult
            }

        // Recipe results with a resultId of -1 are left out of the returned list.
        return matchesForRecipes.filter { it.resultId != -1 }.ifEmpty { emptyList() }
    }

    /**
     * Returns the same enum name that execute stamps on each result and uses as the listener key.
     */
    override fun getJobType() = jobType

    companion object {
        private const val TAG = "AssistantJob"
    }
}
