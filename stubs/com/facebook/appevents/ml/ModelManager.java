/*
 * Stand-in for the Facebook SDK's on-device model manager (its callers use members facebook-core
 * lacks): a downloaded model file is handed to its model, and the task keeps the model.
 */
package com.facebook.appevents.ml;

import java.io.File;

public class ModelManager
{
    public static class TaskHandler
    {
        public Model model;

        public static final class Companion
        {
            public static void b(TaskHandler handler, Model model, File file)
            {
                if (file == null) return;
                model.file = file;
                handler.model = model;
            }
        }
    }
}
