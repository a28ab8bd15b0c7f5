/*
 * Schedules a job for an intent's target component through the system job scheduler, keeping one
 * job id per component class for the life of the process. The singleton holds a map from component
 * class name to id, guarded by its own lock, so repeated calls for the same component reuse its id
 * while a new component gets an id no other component holds. The scheduling goes through
 * reflection: a scheduler method taking the job description and an object built from the intent is
 * looked up and invoked, and any failure turns into a false result.
 */
package com.igexin.base.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.RandomUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class JobDispatcher {
    /**
     * Created lazily by getInstance, whose class-level synchronization stops two threads from each
     * building a dispatcher with its own id map.
     */
    private static JobDispatcher instance;
    private final Object lock;
    private final Map<String, Integer> jobIds;

    private JobDispatcher() {
        lock = new Object();
        jobIds = new HashMap();
    }

    public static synchronized JobDispatcher getInstance() {
        if (instance == null) {
            instance = new JobDispatcher();
        }
        return instance;
    }

    /**
     * Returns false without scheduling below API level 26, or when the context, the intent or its
     * component is null; returns true only once the reflective call returns without throwing.
     */
    public final boolean scheduleJob(Context context, Intent intent) {
        int jobId;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        } else if (context == null) {
            return false;
        } else if (intent == null || intent.getComponent() == null) {
            return false;
        } else {
            String targetClassName = intent.getComponent().getClassName();

            // One job id per target component, drawn at random and never shared
            synchronized (lock) {
                if (jobIds.containsKey(targetClassName)) {
                    jobId = jobIds.get(targetClassName);
                } else {
                    while (true) {
                        jobId = RandomUtil.getRandomInt(9);
                        // A drawn id already held by another component is discarded and another is
                        // drawn.
                        if (!jobIds.values().contains(jobId)) {
                            break;
                        }
                    }
                    jobIds.put(targetClassName, jobId);
                }
            }
            try {
                JobScheduler scheduler = (JobScheduler) context.getSystemService(StringDecoder.decode("").intern());
                // An override deadline of zero lets the job run as soon as the scheduler accepts
                // it, and no other constraint is set on the builder.
                JobInfo jobInfo = new JobInfo.Builder(jobId, intent.getComponent())
                        .setOverrideDeadline(0L)
                        .build();
                Class<?> jobServiceClass = Class.forName(StringDecoder.decode("").intern());
                Object jobServiceInstance = jobServiceClass
                        .getConstructor(Intent.class)
                        .newInstance(intent);
                Method schedule = JobScheduler.class.getDeclaredMethod(
                        StringDecoder.decode("").intern(),
                        JobInfo.class,
                        jobServiceClass
                );
                schedule.invoke(scheduler, jobInfo, jobServiceInstance);
                return true;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return false;
            }
        }
    }
}
