/*
 * Ignores its arguments and passes the whole start-up to one message posted on a new dispatcher.
 */
package welneTo;

import ixnevan.AppCommand;
import ixnevan.AppMessage;

/**
 * Starts the program: creates the dispatcher, which joins the app and its plugins, and posts the
 * run command, which opens the main window.
 */
public class Ixnevan {
  public static void main(String[] args) {
    new MsgDispatcher().post(AppMessage.createAppIxnevan(AppCommand.createRun()));
  }
}
