package lorvotec.log.fact;

import lorvotec.log.impl.LorvotecLogImpl;
import lorvotec.log.intf.LorvotecLog;
import lorvotec.log.types.InfoMsgType;
import lorvotec.log.types.LogConfig;
import lorvotec.log.types.MsgType;
import lorvotec.log.types.WarningMsgType;

/**
 * Provides one process-wide LorvotecLog whose target can be swapped. The static instance is a
 * forwarding MyLog, so references obtained from getInstance before initLog start using the new
 * configuration afterwards.
 */
public class LorvotecLogFact{

  private static class MyLog implements LorvotecLog{
    
    private LorvotecLog baseLog;
    
    public void setLog(LorvotecLog log){
      this.baseLog = log;
    }
    
    public MyLog(LorvotecLog baseLog){
      this.baseLog = baseLog;
    }

    public void log(MsgType type, String msg){
      baseLog.log(type, msg);
    }
    
    public void log(InfoMsgType type, String msg){
      baseLog.log(type, msg);
    }
    
    public void log(WarningMsgType type, String msg){
      baseLog.log(type, msg);
    }    
    
    public void logException(Throwable t, String msg){
      baseLog.logException(t, msg);
    }
    
    public void logException(Throwable t){
      baseLog.logException(t);
    }
  }
  
  /**
   * Starts with a fixed default LogConfig so logging works even if initLog is never called.
   */
  private static final MyLog instance = new MyLog(new LorvotecLogImpl(LogConfig.create(false, false, false, true, false, false, false)));
  
  /**
   * Replaces the delegate, then writes the config through the new log as an app info message.
   */
  public static void initLog(LogConfig config){
    instance.setLog(new LorvotecLogImpl(config));
    instance.log(InfoMsgType.createAppInfo(), "LorvotecLog init with config: " + config);
  }
  
  public static LorvotecLog getInstance(){
    return instance;
  }
  

}
