// H5 插件接口脚本的位置：启动时由 JsLoader 复制到应用目录；插件见 res/xml/config.xml
