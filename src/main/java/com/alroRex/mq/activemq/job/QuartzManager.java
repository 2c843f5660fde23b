package com.alroRex.mq.activemq.job;

import com.alroRex.mq.activemq.service.ActiveMQSenderService;
import com.alroRex.pojos.MdmMqConfig;

import java.text.ParseException;

import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Quartz管理器
 * 
 */
public class QuartzManager {
    
	//调度器工厂
	private static SchedulerFactory sf = new StdSchedulerFactory();
	//任务分组
	public static String JOB_GROUP_NAME = "MqGroup";
	//触发器分组
	public static String TRIGGER_GROUP_NAME = "MqGroup";
	//传递到job的数据对象key
	public static String JOB_DATA_CONFIG_KEY = "mqConfig";
	//传递到job的数据对象key
	public static String JOB_DATA_SERVICE_KEY = "sendService";
	//job对应的解析类
	public static Class JOB_CLASS = MqJob.class;
	
	/**
	 * 添加一个定时任务
	 * 本方法用于发送消息专用，使用上文定制的常量
	 * @param config mq记录
	 * @param service 发送消息的实现
	 * @throws SchedulerException
	 */
	public static void addOrStartJob(MdmMqConfig config, ActiveMQSenderService service) throws SchedulerException,ParseException {
		//1、获取调度器
        Scheduler sched = sf.getScheduler();  
        //2、移除旧的
        String jobName = config.getDispatch().getNo();
        // Jobs are keyed by dispatch number, so adding a dispatch again replaces its job instead
        // of clashing on the name.
        if(sched.getJobDetail(jobName,JOB_GROUP_NAME)!=null){
        	removeJob(jobName);
        }
        
        //3、创建详情
        JobDetail jobDetail = new JobDetail(jobName,JOB_GROUP_NAME,JOB_CLASS);
        // These keys must match what MqJob reads from the data map.
        jobDetail.getJobDataMap().put(JOB_DATA_SERVICE_KEY, service);
        jobDetail.getJobDataMap().put(JOB_DATA_CONFIG_KEY, config);
        
        //4、创建触发器
        CronTrigger trigger = new CronTrigger(jobName,TRIGGER_GROUP_NAME,jobName, JOB_GROUP_NAME,config.getDispatch().getFunBeginTime(),config.getDispatch().getFunEndTime(),config.getDispatch().getTriggerCronExpression());
        
        //5、调度器通过触发器调度任务
        sched.scheduleJob(jobDetail,trigger);
        
        // The first job added also starts the shared scheduler, unless it has been shut down.
        if (!sched.isShutdown()) {
            sched.start();
        }
	}
	
	/**
	 * 添加一个定时任务
	 * @param jobName 任务名
	 * @param jobGroupName 任务组名
	 * @param triggerName 触发器名
	 * @param triggerGroupName 触发器组名
	 * @param jobClass 任务
	 * @param timeConfig 时间设置，参考quartz说明文档
	 * @throws SchedulerException
	 */
	public static void addJob(String jobName,String jobGroupName,String triggerName,String triggerGroupName, Class jobClass,TriggerTimeConfig timeConfig) throws SchedulerException {
		//1、获取调度器
        Scheduler sched = sf.getScheduler();  
        // 任务名，任务组，任务执行类  
        JobDetail jobDetail = new JobDetail(jobName,jobGroupName,jobClass);  
        // Quartz SimpleTrigger fires repeatCount+1 times, repeatInterval milliseconds apart. For
        // example, 2 and 60000 give three fires one minute apart.
        SimpleTrigger trigger = new SimpleTrigger(triggerName,triggerGroupName,timeConfig.getStartTime(),timeConfig.getEndTime(),timeConfig.getRepeatCount(),timeConfig.getRepeatInterval());
        
        sched.scheduleJob(jobDetail, trigger);
        
        // 启动  
        if (!sched.isShutdown()) {
            sched.start();
        }
		
	}
	
	/**
	 * 修改一个定时任务的执行时间
	 * 本方法用于发送消息专用，使用上文定制的常量
	 * @param jobName 任务名
	 * @param timeConfig 时间设置，参考quartz说明文档
	 * @throws SchedulerException
	 */
	public static void modifyJobTime(String jobName, TriggerTimeConfig timeConfig) throws SchedulerException {  
        Scheduler sched = sf.getScheduler();  
        // The trigger name equals the job name, as set in addOrStartJob.
        Trigger trigger = sched.getTrigger(jobName,TRIGGER_GROUP_NAME);  
        if (trigger != null) {  
            // addOrStartJob's trigger is a CronTrigger: it takes the start and end times, a
            // SimpleTrigger also the repeat count and interval.
            trigger.setStartTime(timeConfig.getStartTime());
            trigger.setEndTime(timeConfig.getEndTime());
            if (trigger instanceof SimpleTrigger) {
                SimpleTrigger st = (SimpleTrigger)trigger;   
                st.setRepeatCount(timeConfig.getRepeatCount());
                st.setRepeatInterval(timeConfig.getRepeatInterval());
            }
            
            // getTrigger gives a copy: rescheduling puts the changed trigger in its place.
            sched.rescheduleJob(jobName,TRIGGER_GROUP_NAME,trigger);
        }
	}
	
	/**
	 * 用配置信息更新一个任务
	 * 可更新的内容包括：开始时间，结束时间，重复次数，时间间隔
	 * 本方法用于发送消息专用，使用上文定制的常量
	 * @param config mq记录
	 * @throws SchedulerException
	 */
	public static void modifyJobTimeByConfig(MdmMqConfig config) throws SchedulerException,ParseException{
		Scheduler sched = sf.getScheduler();  
		Trigger trigger = sched.getTrigger(config.getDispatch().getNo(),TRIGGER_GROUP_NAME);  
		if (trigger != null) {  
			trigger.setStartTime(config.getDispatch().getFunBeginTime());
			trigger.setEndTime(config.getDispatch().getFunEndTime());
			if (trigger instanceof CronTrigger) {
				// addOrStartJob's trigger: its cron expression is its timing
				((CronTrigger) trigger).setCronExpression(config.getDispatch().getTriggerCronExpression());
			} else {
				SimpleTrigger st = (SimpleTrigger)trigger;  
				// FunMaxCount and FunInterval must be non-null, otherwise intValue or longValue throws
				// NullPointerException.
				st.setRepeatCount(config.getDispatch().getFunMaxCount().intValue());
				st.setRepeatInterval(config.getDispatch().getFunInterval().longValue());
			}
			// getTrigger gives a copy: rescheduling puts the changed trigger in its place.
			sched.rescheduleJob(config.getDispatch().getNo(),TRIGGER_GROUP_NAME,trigger);
		}
	}

	/**
	 * 用配置信息更新一个任务的数据
	 * 更新传递到job的配置对象（含处理sql等）
	 * 本方法用于发送消息专用，使用上文定制的常量
	 * @param config mq记录
	 * @throws SchedulerException
	 */
	@SuppressWarnings("unchecked")
	public static void modifyJobDataByConfig(MdmMqConfig config) throws SchedulerException {
		Scheduler sched = sf.getScheduler();
		JobDetail jobDetail = sched.getJobDetail(config.getDispatch().getNo(),JOB_GROUP_NAME);
		if(jobDetail != null){
			// Only the config entry is replaced and the send service stays. A job that is not
			// found is ignored. getJobDetail gives a copy: it is stored again in place of the job.
			jobDetail.getJobDataMap().put(JOB_DATA_CONFIG_KEY, config);
			sched.addJob(jobDetail, true);
		}
	}
	
	/**
	 * 修改一个定时任务的执行时间
	 * @param triggerName 触发器名
	 * @param triggerGroupName 触发器组名
	 * @param timeConfig 时间设置，参考quartz说明文档  
	 * @throws SchedulerException
	 */
	public static void modifyJobTime(String triggerName,
			String triggerGroupName, TriggerTimeConfig timeConfig) throws SchedulerException {  
		Scheduler sched = sf.getScheduler();  
		Trigger trigger = sched.getTrigger(triggerName,triggerGroupName);  
		if (trigger != null) {  
			SimpleTrigger st = (SimpleTrigger)trigger;   
			st.setStartTime(timeConfig.getStartTime());
			st.setEndTime(timeConfig.getEndTime());
			st.setRepeatCount(timeConfig.getRepeatCount());
			st.setRepeatInterval(timeConfig.getRepeatInterval());
			// getTrigger gives a copy: rescheduling puts the changed trigger in its place.
			sched.rescheduleJob(triggerName,triggerGroupName,st);
		}  
	}
	
	/**
	 * 移除一个任务
	 * 本方法用于发送消息专用，使用上文定制的常量
	 * @param jobName 任务名
	 * @throws SchedulerException
	 */
	public static void removeJob(String jobName) throws SchedulerException {  
		Scheduler sched = sf.getScheduler();  
        // The trigger carries the job name. It is paused and unscheduled before the job itself is
        // deleted.
        sched.pauseTrigger(jobName,TRIGGER_GROUP_NAME);//停止触发器  
        sched.unscheduleJob(jobName,TRIGGER_GROUP_NAME);//移除触发器  
        sched.deleteJob(jobName,JOB_GROUP_NAME);//删除任务
	}  
	
	/**
	 * 移除一个任务
	 * @param jobName
	 * @param jobGroupName
	 * @param triggerName
	 * @param triggerGroupName
	 * @throws SchedulerException
	 */
	public static void removeJob(String jobName, String jobGroupName,  
			String triggerName, String triggerGroupName) throws SchedulerException {  
		Scheduler sched = sf.getScheduler();  
		// The trigger is paused and unscheduled before the job is deleted.
		sched.pauseTrigger(triggerName, triggerGroupName);//停止触发器  
		sched.unscheduleJob(triggerName, triggerGroupName);//移除触发器  
		sched.deleteJob(jobName, jobGroupName);//删除任务
	}  
}
