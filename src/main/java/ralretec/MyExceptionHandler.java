package ralretec;

//====================================================================================
//*** This class reports to the user every exception that nothing else catches
//====================================================================================
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

	public void uncaughtException(Thread t, Throwable e){

		e.printStackTrace();
		UP.promptErr("Unexpected error: "+e);

	}

}
