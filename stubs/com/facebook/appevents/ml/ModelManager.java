/*
 * Stand-in for the Facebook SDK's on-device model manager (its callers use members facebook-core
 * lacks): a downloaded model file is handed to its model, and the task keeps the model.
 */
package com.facebook.appevents.ml;

import java.io.File;
import java.util.List;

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

            /** A downloaded file for the models of several tasks. */
            public static void a(File file, List<?> handlers)
            {
                for (Object handler : handlers)
                {
                    Model model = ((TaskHandler) handler).model;
                    if (model != null) b((TaskHandler) handler, model, file);
                }
            }
        }
    }
}
