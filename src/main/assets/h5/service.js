// 各增值服务页面共用: 与原生的 JS 桥交互, 以及三种服务的费用计算(金额单位: 分)
var PRICE_AREA = 1000, PRICE_TOP_DAY = 200;

function withBridge(cb) {
    if (window.WebViewJavascriptBridge) {
        cb(window.WebViewJavascriptBridge);
    } else {
        document.addEventListener('WebViewJavascriptBridgeReady', function () {
            cb(window.WebViewJavascriptBridge);
        }, false);
    }
}

// 原生在 callNative 中读取 {"data": "<服务信息 JSON>"}
function sendToNative(info) {
    withBridge(function (bridge) {
        bridge.callHandler('callNative', JSON.stringify({data: JSON.stringify(info)}));
    });
}

// 原生通过 callH5 传入城市列表 [{"cityid":..,"cityname":..}]
function receiveCities(boxId) {
    withBridge(function (bridge) {
        bridge.registerHandler('callH5', function (data, respond) {
            var list = JSON.parse(data || '[]'), html = '';
            for (var i = 0; i < list.length; i++) {
                html += '<label><input type="checkbox" value="' + list[i].cityid + '"> ' + list[i].cityname + '</label><br>';
            }
            document.getElementById(boxId).innerHTML = html || '暂无可选城市';
            respond('ok');
        });
    });
}

function areaInfo(boxId) {
    var boxes = document.querySelectorAll('#' + boxId + ' input:checked'), ids = [];
    for (var i = 0; i < boxes.length; i++) ids.push(boxes[i].value);
    if (!ids.length) { alert('请至少选择一个城市'); return null; }
    return {action: '1', value: ids.join(','), amount: String(ids.length * PRICE_AREA)};
}

function redpackInfo(totalId, countId) {
    var total = parseInt(document.getElementById(totalId).value, 10);
    var count = parseInt(document.getElementById(countId).value, 10);
    if (!(total > 0) || !(count > 0) || total * 100 < count) { alert('请填写正确的红包金额和个数'); return null; }
    return {action: '2', totalAmount: String(total * 100), peopleNumber: String(count)};
}

function topInfo(daysId) {
    var days = parseInt(document.getElementById(daysId).value, 10);
    return {action: '3', days: String(days), totalAmount: String(days * PRICE_TOP_DAY)};
}

function submit(info) {
    if (info) sendToNative(info);
}
