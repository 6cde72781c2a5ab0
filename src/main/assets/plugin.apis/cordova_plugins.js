// H5 插件接口：cordova.exec 的 service 名与 res/xml/config.xml 中的 feature 名一致
(function (w) {
    var services = {
        app: 'CpDailyImpl',
        ui: 'UIImpl',
        http: 'HttpImpl',
        social: 'SocialImpl',
        qrcode: 'QRCodeImpl',
        geolocation: 'GeolocationImpl',
        map: 'MapImpl',
        system: 'SystemAbilityImpl'
    };
    var apis = {};
    Object.keys(services).forEach(function (key) {
        apis[key] = function (action, args, success, fail) {
            w.cordova.exec(success, fail, services[key], action, args || []);
        };
    });
    w.pluginApis = apis;
})(window);
