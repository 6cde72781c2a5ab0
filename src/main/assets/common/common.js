// H5 公共脚本：读取页面地址参数
(function (w) {
    w.getQueryParam = function (name) {
        var m = new RegExp('[?&]' + name + '=([^&#]*)').exec(w.location.search);
        return m ? decodeURIComponent(m[1]) : null;
    };
})(window);
